/*
 * Builds one night's sleep records for the stored uid from two days of bracelet records: the
 * previous day (preTime) and the current day (time). Three private scanners each return a record's
 * date string: a sleep start late on the previous day, a sleep start early on the current day, and
 * a wake point on the current morning. getDaySleepData keeps the records between those points. It
 * returns null when no night is found or when the night is rejected.
 */
package com.evvivo.goband.utils;

import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepUtils {

    public static ArrayList<BraceletData> getDaySleepData(String preTime,String time){
        ArrayList<BraceletData> realData=new ArrayList<>();
        String uid = SPUtil.getStringValue("device_mac", "uid");
        List<BraceletData> yData= DBTools.dbTools.selectData(preTime,uid);
        List<BraceletData> tData= DBTools.dbTools.selectData(time,uid);

        int ySize=yData.size();
        int tSize=tData.size();

        String ysStart=getYesterdaySleepStart(yData);
        String tsStart=getTodaySleepStart(tData);
        String tsStop=getSleepStop(tData);
        BleLog.e("ysStart:"+ysStart+"---tsStart:"+tsStart+"---tsStop:"+tsStop);
        // Without a wake record (type 21) from 05:00 to 11:59 on the current day, no night is
        // built.
        if(tsStop.length()==0){
            return null;
        }


        if(ysStart.length()==0){
            if(tsStart.length()==0){
                return null;
            }
            // Dates are compared as the integer of characters 4 to 11, which include the hour
            // digits at 8 and 9. These parses throw if a date is shorter than 12 characters or is
            // not numeric there.
            int tss=Integer.parseInt(tsStart.substring(4, 12));
            int tse=Integer.parseInt(tsStop.substring(4, 12));
            for(int i=0;i<tSize;i++){
                BraceletData d=tData.get(i);
                String date=d.getDate();
                int tt=Integer.parseInt(date.substring(4, 12));
                if(tt>tse){
                    continue;
                }
                if(tt<tss){
                    continue;
                }
                realData.add(d);
            }
        }else{
            // Sleep began the previous evening, so the result is every previous-day record from
            // that start on, then current-day records up to the wake point. The break assumes
            // tData is in ascending date order.
            if(tsStart.length()==0){
                int yss=Integer.parseInt(ysStart.substring(4, 12));
                int tse=Integer.parseInt(tsStop.substring(4, 12));
                for(int i=0;i<ySize;i++){
                    BraceletData d=yData.get(i);
                    String date=d.getDate();
                    int tt=Integer.parseInt(date.substring(4, 12));
                    if(tt>=yss){
                        realData.add(d);
                    }
                }
                for(int i=0;i<tSize;i++){
                    BraceletData d=tData.get(i);
                    String date=d.getDate();
                    int tt=Integer.parseInt(date.substring(4, 12));
                    if(tt>tse){
                        break;
                    }

                    realData.add(d);
                }
            }else{
                // When both starts exist, the current day's start wins and the previous day's
                // records are left out.
                int tss=Integer.parseInt(tsStart.substring(4, 12));
                int tse=Integer.parseInt(tsStop.substring(4, 12));
                for(int i=0;i<tSize;i++){
                    BraceletData d=tData.get(i);
                    String date=d.getDate();
                    int tt=Integer.parseInt(date.substring(4, 12));
                    if(tt > tse){
                        continue;
                    }
                    if(tt < tss){
                        continue;
                    }
                    realData.add(d);
                }
            }
        }

        // Counting starts at index 1, so the first record is never counted. Because of integer
        // division, 4 light and 11 deep records keep the night (11/4=2), while 12 deep records
        // drop it. With no light records the check is skipped, which avoids dividing by zero.
        int liAni=0;
        int deepAni=0;
        for(int i=1;i<realData.size();i++){
            BraceletData d=realData.get(i);
            int t=d.getType();
            if(t==19){
                liAni++;
            }
            if(t==20){
                deepAni++;
            }
        }
        // discard the night when deep sleep outweighs light sleep three to one
        if(liAni>0&&deepAni/liAni>=3){
            realData= null;
        }

        return realData;
    }

    //得到前一天最后一个睡眠开始点
    private static String getYesterdaySleepStart(List<BraceletData> yData){
        // Scans backward from the last record. A wake (21) or an hour before 19 ends the search,
        // so a start counts only if it and every later record fall at 19:00 or after.
        String ysStart="";
        int s=yData.size();
        for (int i=s-1;i>=0;i--) {
            BraceletData d=yData.get(i);
            String date=d.getDate();
            int t=d.getType();
            int hour=Integer.parseInt(date.substring(8, 10));
            if(t==21){
                break;
            }
            if(hour<19){
                break;
            }
            if(t==17){
                ysStart=date;
                break;
            }
        }
        return ysStart;
    }

    //得到当天第一个睡眠开始点
    private static String getTodaySleepStart(List<BraceletData> tData){
        // Returns the first type 17 record before 05:00, or an empty string if there is none.
        String tsStart="";
        int s=tData.size();
        for (int i = 0; i < s; i++) {
            BraceletData d=tData.get(i);
            String date=d.getDate();
            int t=d.getType();
            int hour=Integer.parseInt(date.substring(8, 10));
            if(t==17&&hour<5){
                tsStart=date;
                break;
            }
        }
        return tsStart;
    }

    //得到当前第一个睡眠结束点
    private static String getSleepStop(List<BraceletData> tData){
        // Only the first wake record from 05:00 to 11:59 counts; any wake before 05:00 is skipped.
        String tsStop="";
        int s=tData.size();
        for (int i = 0; i < s; i++) {
            BraceletData d=tData.get(i);
            String date=d.getDate();
            int t=d.getType();
            int hour=Integer.parseInt(date.substring(8, 10));
            if(t==21&&hour>=5&&hour<12){
                tsStop=date;
                break;
            }
        }
        return tsStop;
    }

}
