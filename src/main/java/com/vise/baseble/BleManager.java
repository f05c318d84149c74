/*
 * Drives a BLE device through the shared ViseBluetooth instance: init sets up ViseBluetooth,
 * SPUtil and DBTools, scanDevices and connect start discovery and connection, and the connect
 * callback finds the notify characteristic and reports each connection outcome as a BaseEvent on
 * the default EventBus. Each command is one or more 20-byte frames whose first two bytes are a
 * type and a command code, followed by parameters and zero padding. Every public get... request
 * method other than getInstance sends type 0x02, and every set... method sends type 0x03. Requests
 * that need several frames concatenate them and hand the whole array to a single write call. init
 * must run before any other instance method, because viseBluetooth is null until then.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.Alarm;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BleManager {
    /**
     * Lazily created singleton, filled in by getInstance.
     */
    public static       BleManager      bleManager;
    /**
     * Static, and assigned only in init, so every call that goes through it needs init to have run
     * first.
     */
    public static       ViseBluetooth   viseBluetooth;
    /**
     * Only the service with this UUID is searched for the notify characteristic after a connection
     * succeeds.
     */
    public static final UUID            SERVICE_UUID             = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    public static final UUID            CHARACTERISTIC_WRITE_UUID     = UUID.fromString("00000af6-0000-1000-8000-00805f9b34fb");
    public static final UUID            CHARACTERISTIC_NOTIFY_UUID     = UUID.fromString("00000af7-0000-1000-8000-00805f9b34fb");
    /**
     * Remembered by scanDevices so that stopScan can hand the same callback back to ViseBluetooth.
     */
    private PeriodScanCallback periodScanCallback;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static BleManager getInstance(){
        if(bleManager == null){
            synchronized (BleManager.class){
                if(bleManager == null){
                    bleManager = new BleManager();
                }
            }
        }
        return bleManager;
    }

    /**
     * Order matters only in that viseBluetooth is assigned before its own init. SPUtil and DBTools
     * are primed with the context here so later getInstance calls elsewhere find them ready.
     */
    public void init(Context context){
        viseBluetooth = ViseBluetooth.getInstance();
        viseBluetooth.init(context);
        SPUtil.getInstance(context);
        DBTools.getInstance(context);
    }

    /**
     * Shared by every connect call; its three methods translate link events into EventBus posts
     * that the UI side listens for.
     */
    IConnectCallback callback=new IConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
            // Scans every discovered service. If more than one matched SERVICE_UUID, the last
            // match's characteristics would be kept.
            List<BluetoothGattService> bluetoothGattServiceList = gatt.getServices();
            List<BluetoothGattCharacteristic> listGattCharacteristic=null;
            BluetoothGattCharacteristic characteristicOpen=null;
            for(int i=0;i<bluetoothGattServiceList.size();i++){
                BleLog.e("BluetoothGattService uuid:"+bluetoothGattServiceList.get(i).getUuid());
                if(bluetoothGattServiceList.get(i).getUuid().equals(SERVICE_UUID)){
                    listGattCharacteristic= bluetoothGattServiceList.get(i).getCharacteristics();
                    BleLog.e("BluetoothGattService SERVICE_UUID:"+bluetoothGattServiceList.get(i).getUuid());
                }
            }
            // Stays null when no service matched, which leads to the STATE_CONNECT_CLEAR branch
            // below.
            if(listGattCharacteristic != null){
                for(int i=0;i<listGattCharacteristic.size();i++){
                    BleLog.e("listGattCharacteristic uuid:"+listGattCharacteristic.get(i).getUuid());
                    if(listGattCharacteristic.get(i).getUuid().equals(CHARACTERISTIC_NOTIFY_UUID)){
                        characteristicOpen= listGattCharacteristic.get(i);
                        BleLog.e("listGattCharacteristic CHARACTERISTIC_NOTIFY_UUID:"+listGattCharacteristic.get(i).getUuid());
                    }
                }
            }

            // Three outcomes: the characteristic is found and enabled, which posts
            // STATE_CONNECTED; it is found but enabling fails, which posts nothing; or it is not
            // found, which posts STATE_CONNECT_CLEAR.
            if(characteristicOpen != null) {
                boolean isSuccess = viseBluetooth.enableCharacteristicNotification(characteristicOpen, false);
                if(isSuccess){
                    try {
                        // Blocks the callback thread for one second before announcing the
                        // connection, so listeners are not told about it until after that delay.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STATE_CONNECTED));
                }
            }else{
                BleLog.e("STATE_CONNECT_CLEAR");
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STATE_CONNECT_CLEAR));
            }
        }

        @Override
        public void onConnectFailure(BleException exception) {
            BleLog.e("onConnectFailure:"+exception.getDescription());
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STATE_CONNECT_FAILURE));
        }

        @Override
        public void onDisconnect() {
            BleLog.e("onDisconnect");
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STATE_DISCONNECTED));
        }
    };

    /**
     * Connection results arrive asynchronously through callback, not as a return value.
     */
    public void connect(String mac){
        viseBluetooth.connect(mac,callback);
    }

    public void scanDevices(PeriodScanCallback periodScanCallback){
        this.periodScanCallback = periodScanCallback;
        // The timeout is given in milliseconds, so 10 * 1000 stops the scan after ten seconds.
        viseBluetooth.setScanTimeout(10 * 1000).startScan(periodScanCallback);
    }

    public void stopScan(){
        // Does nothing if scanDevices was never called.
        if(periodScanCallback != null){
            viseBluetooth.stopScan(periodScanCallback);
        }
    }

    public void disconnect(){
        viseBluetooth.disconnect();
    }

    public void readRemoteRssi(){
        viseBluetooth.readRemoteRssi();
    }

    private void write(byte[] data){
        viseBluetooth.write(data);
    }

    /**
     * Builds a frame with only the two header bytes set. Java zero-initializes new arrays, so
     * bytes 2 to 19 are zero either way.
     */
    private void sendCmd(byte type,byte cmd){
        byte[] data=new byte[20];
        data[0]=type;
        data[1]=cmd;
        for(int i=2;i<20;i++){
            data[i]=0;
        }
        write(data);
    }

    public boolean isConnDevice(){
        return viseBluetooth.isConnected();
    }

    public void getHydration(){
        sendCmd((byte) 0x02,(byte) 0x29);
        BleLog.e("获取喝水");
    }

    public void getVibration(){
        sendCmd((byte) 0x02,(byte) 0x28);
        BleLog.e("获取震动开关");
    }

    public void getRunning(){
        sendCmd((byte) 0x02,(byte) 0x27);
        BleLog.e("获取跑步数据");
    }

    public void getBatteryLevel(){
        sendCmd((byte) 0x02,(byte) 0x05);
        BleLog.e("获取电量");
    }

    public void getUPHandGesture(){
        sendCmd((byte) 0x02,(byte) 0x17);
        BleLog.e("获取抬腕模式");
    }

    public void getHeartRateAuto(){
        sendCmd((byte) 0x02,(byte) 0x16);
        BleLog.e("获取心率检测模式");
    }

    /**
     * Each int is narrowed with a byte cast, which keeps only the low 8 bits: 300 would be sent as
     * 44.
     */
    public void setHydration(int state,int minute,int h,int repeatMinute,int repeatTime){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x44;
        data[2]=(byte) state;
        data[3]=(byte) minute;
        data[4]=(byte) h;
        data[5]=(byte) repeatMinute;
        data[6]=(byte) repeatTime;
        for(int i=7;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置喝水");
    }

    public void setVibration(int on_off){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x43;
        data[2]=(byte) on_off;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置震动");
    }

    public void setHeartCycle(int minutes){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x26;
        data[2]=(byte) minutes;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置心率周期");
    }

    public void getHeartCycle(){
        sendCmd((byte) 0x02,(byte) 0x26);
        BleLog.e("获取心率周期");
    }

    public void openCamera(){
        byte[] data=new byte[20];
        data[0]=(byte) 0x07;
        data[1]=(byte) 0x01;
        data[2]=(byte) 0x07;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("打开手环拍照");
    }

    public void closeCamra(){
        byte[] data=new byte[20];
        data[0]=(byte) 0x07;
        data[1]=(byte) 0x01;
        data[2]=(byte) 0x08;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("关闭手环拍照");
    }

    public void startOTA(){
        sendCmd((byte) 0x01,(byte) 0x01);
        BleLog.e("OTA");
    }

    public void getFW(){
        sendCmd((byte) 0x02,(byte) 0x01);
        BleLog.e("获取固件版本");
    }

    public void getTime(){
        sendCmd((byte) 0x02,(byte) 0x03);
        BleLog.e("获取手环时间");
    }

    public void getLiveData(){
        sendCmd((byte) 0x02,(byte) 0x07);
        BleLog.e("获取实时数据");
    }

    /**
     * Each entry must be an eight-digit string split into four two-digit numbers. For example,
     * "12345678" becomes bytes 12, 34, 56 and 78 in data[2..5]. A shorter string throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public void getHisData(List<String> list){
        StringBuffer stringBuffer=new StringBuffer();
        for(String date:list){
            byte[] data=new byte[20];
            data[0]=(byte) 0x02;
            data[1]=(byte) 0x08;
            data[2]=(byte) Integer.parseInt(date.substring(0,2));
            data[3]=(byte) Integer.parseInt(date.substring(2,4));
            data[4]=(byte) Integer.parseInt(date.substring(4,6));
            data[5]=(byte) Integer.parseInt(date.substring(6,8));
            for(int i=6;i<20;i++){
                data[i]=0;
            }
            // Frames are accumulated as hex text and decoded back at the end, so n dates produce
            // one write of n * 20 bytes.
            stringBuffer.append(HexUtil.bytesToHexString(data));
        }
        write(HexUtil.hexStringToBytes(stringBuffer.toString()));
        BleLog.e("获取历史数据");
    }



    public void getHeartRate(boolean on_off){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x09;
        // The boolean becomes 0x01 for true and 0x00 for false in the single parameter byte.
        data[2]= (byte) (on_off? 0x01:0x00);
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取实时心率");
    }

    public void getBlood(boolean on_off){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x10;
        data[2]= (byte) (on_off? 0x01:0x00);
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取实时血压");
    }

    /**
     * Same frame as getAlarm(int), repeated once per id. Each id must parse as an integer, and the
     * frames are joined into one write.
     */
    public void getAlarm(List<String> idList){
        StringBuffer stringBuffer=new StringBuffer();
        for(String id:idList){
            byte[] data=new byte[20];
            data[0]=(byte) 0x02;
            data[1]=(byte) 0x12;
            data[2]=(byte) Integer.parseInt(id);
            for(int i=6;i<20;i++){
                data[i]=0;
            }
            stringBuffer.append(HexUtil.bytesToHexString(data));
        }
        write(HexUtil.hexStringToBytes(stringBuffer.toString()));
        BleLog.e("获取当前闹钟");
    }

    public void getAlarm(int alarmId){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x12;
        data[2]=(byte) alarmId;
        for(int i=6;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取当前闹钟");
    }

    public void getLongSit(){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x15;
        for(int i=2;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取久坐信息");
    }

    /**
     *
     * @param on_off byte 0 off 1 on
     */
    public void setDoNotDisturb(int on_off,int start_h,int start_m,int end_h,int end_m){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x29;
        data[2]=(byte) on_off;
        data[3]=(byte) start_h;
        data[4]=(byte) start_m;
        data[5]=(byte) end_h;
        data[6]=(byte) end_m;
        for(int i=7;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置勿扰模式");
    }

    public void getDoNotDisturb(){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x18;
        for(int i=2;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取当前勿扰模式");
    }

    public void getCallTime(){
        byte[] data=new byte[20];
        data[0]=(byte) 0x02;
        data[1]=(byte) 0x11;
        for(int i=2;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("获取当前来电延时");
    }

    public void setCallTime(int time){
        // HexUtil turns the eight-character bit string into the value placed in data[3].
        int call=HexUtil.binaryToAlgorism("11111111");
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x30;
        data[2]= 0x01;//总开关
        data[3]= (byte) call;//来电&
        data[4]=0x01;
        data[5]= (byte) time;//延时时间
        for(int i=6;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置来电延时");
    }

    /**
     *
     * @param week 星期
     */
    public void setTime(int year,int month,int day,int hour,int min,int sec,int week){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x01;
        data[2]= (byte) year;
        data[3]= (byte) month;
        data[4]= (byte) day;
        data[5]= (byte) hour;
        data[6]= (byte) min;
        data[7]= (byte) sec;
        data[8]= (byte) week;
        for(int i=9;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置时间");
    }

    /**
     *  闹钟 命令
     * @param alarm
     */
    public void setAlarm(Alarm alarm){
        // Sends two 20-byte frames in one write: data holds id, on/off state, hour, minute and the
        // repeat value, and data1 holds the same id followed by the encoded name.
        byte[] data=new byte[20];
        byte[] data1=new byte[20];
        int alarm_id=alarm.getAlarmId();
        int alarm_open=alarm.getState();
        // getTime() must be "H:M". A missing colon makes time[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] time=alarm.getTime().split(":");
        int alarm_h=Integer.parseInt(time[0]);
        int alarm_m=Integer.parseInt(time[1]);
        String repeat=alarm.getRepeat();

        data[0]=(byte) 0x03;
        data[1]=(byte) 0x02;
        data[2]=(byte) alarm_id;//序号
        data[3]=(byte) alarm_open;//打开开关
        data[4]=(byte) alarm_h;
        data[5]=(byte) alarm_m;
        BleLog.e(repeat);
        // The repeat string is handed to HexUtil.binaryToAlgorism, and the result is narrowed to
        // one byte.
        data[6]=(byte) HexUtil.binaryToAlgorism(repeat);//重复
        for(int i=7;i<20;i++){
            data[i]=0;
        }


        data1[0]=(byte) 0x03;
        data1[1]=(byte) 0x40;
        data1[2]=(byte) alarm_id;
        byte[] name=HexUtil.hz2utf(alarm.getName());
        // Bytes 3 to 19 leave room for 17 name bytes, so a longer encoded name is cut to its first
        // 17 bytes. For example, a 20-byte name copies only 20 - 3 = 17.
        if(name.length>17){
            System.arraycopy(name,0,data1,3,name.length-(name.length-17));
        }else{
            System.arraycopy(name,0,data1,3,name.length);
        }
        for(int i=data1.length;i<20;i++){
            data1[i]=0;
        }
        write(HexUtil.arraycat(data,data1));
        BleLog.e("设置闹钟");
    }


    public void setUserInfo(int height_cm,int weight_kg,int sex){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x10;
        data[2]=(byte) height_cm;
        data[3]= (byte) weight_kg;
        data[4]= (byte) sex;
        for(int i=5;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置个人信息");
    }

    public void setUnit(int unit,int timeType,int language){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x11;
        data[2]= (byte) unit;
        data[3]=(byte) timeType;
        data[4]=(byte) language;
        for(int i=5;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置单位");
    }

    /**
     * 久坐提醒设置
     * @param interval 低字节在前
     * @param week_repeat
     */
    public void setLongSit(int start_h, int start_m, int end_h, int end_m, int interval, String week_repeat){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x20;
        data[2]= (byte) start_h;
        data[3]=(byte) start_m;
        data[4]=(byte) end_h;
        data[5]=(byte) end_m;
        // Low byte first. An interval of 300 (0x012C) is sent as data[6] = 0x2C and data[7] =
        // 0x01.
        data[6]=(byte) (interval&0xFF);
        data[7] =(byte) (interval>>8);
        // The week_repeat bit string is converted by HexUtil and then narrowed to one byte in
        // data[8].
        int repeat=HexUtil.binaryToAlgorism(week_repeat);
        BleLog.e(week_repeat);

        data[8]=(byte) repeat;
        for(int i=9;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置久坐提醒");
    }

    public void setUPHandGesture(int on_off){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x28;
        data[2]=(byte) on_off;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置抬腕亮屏");
    }

    public void setHeartRateAuto(int on_off){
        byte[] data=new byte[20];
        data[0]=(byte) 0x03;
        data[1]=(byte) 0x25;
        data[2]=(byte) on_off;
        for(int i=3;i<20;i++){
            data[i]=0;
        }
        write(data);
        BleLog.e("设置心率模式");
    }

    public void UnBind(){
        sendCmd((byte)0x04,(byte)0x02);
        BleLog.e("解绑手环");
    }

    public void findBle(){
        sendCmd((byte)0x06,(byte)0x04);
        BleLog.e("寻找手环");
    }

    /**
     * 消息推送
     * @param from 来信人
     * @param msg 信息内容
     * @param type 推送类型
     */
    public void Remind(String from,String msg,int type){
        // The message is framed as one start frame, then name frames, then content frames, then
        // one stop frame. Each frame is 20 bytes, and byte 3 of every frame carries the type.
        byte[] start_data = getStart(type);
        byte[] name_data=getName(from,type);
        byte[] content_data=getContent(msg,type);
        byte[] stop_data=getStop(type);

        byte[] data=HexUtil.arraycat(HexUtil.arraycat(start_data,name_data),HexUtil.arraycat(content_data,stop_data));
        // Every part is built in 20-byte frames, so the division is exact. For example, a 5-byte
        // name and a 20-byte message give 20 + 20 + 40 + 20 = 100 bytes, which is 5 writes.
        for(int i=0;i<(data.length)/20;i++){
            byte[] push=new byte[20];
            System.arraycopy(data, i * 20, push, 0, 20);
            write(push);
            try {
                // Pauses 100 ms between frames, so the calling thread blocks for about 100 ms per
                // frame.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        BleLog.e("推送通知");
    }

    /**
     *  通知开始标记
     * @return
     */
    private byte[] getStart(int messageType){
        // Byte 2 marks the frame's role in a push: 0x00 start, 0x01 name, 0x02 content, 0x03 stop.
        byte[] data=new byte[20];
        data[0]=(byte) 0x05;
        data[1]=(byte) 0x03;
        data[2]=(byte) 0x00;
        data[3]=(byte) messageType;
        for(int i=4;i<20;i++){
            data[i]=0;
        }
        return data;
    }

    /**
     * 来信人名字 HEX
     * @param name
     * @param messageType
     * @return
     */
    private byte[] getName(String name,int messageType){
        byte[] data;
        // An all-digit sender, such as a phone number, is sent as per-character values from
        // string2ASCII. Anything else goes through hz2utf. A null name throws NullPointerException
        // here.
        if(name.matches("[0-9]+")){
            data=getNumberHexString(name);
        }else{
            data=HexUtil.hz2utf(name);
        }
        return getBytes(true,messageType,data);
    }

    /**
     *  获取发送内容
     * @param content
     * @param type
     * @return
     */
    private byte[] getContent(String content,int type){
        byte[] data;
        // An empty or null message still sends one content header frame with no text, so the
        // device always receives start, name, content and stop frames.
        if(content!=null && content.length()!=0){
            data=HexUtil.hz2utf(content);
            data=getBytes(false,type,data);
        }else{
            data=new byte[20];
            data[0]=(byte) 0x05;
            data[1]=(byte) 0x03;
            data[2]=(byte) 0x02;
            data[3]=(byte)type;
            for(int i=4;i<20;i++){
                data[i]=0;
            }
        }
        return data;
    }

    /**
     *  消息推送 结束
     * @return
     */
    private byte[] getStop(int messageType){
        byte[] data=new byte[20];
        data[0]=(byte) 0x05;
        data[1]=(byte) 0x03;
        data[2]=(byte) 0x03;
        data[3]=(byte) messageType;
        for(int i=4;i<20;i++){
            data[i]=0;
        }
        return data;
    }

    /**
     * Each int from string2ASCII is narrowed to one byte, so this gives one byte per character of
     * num.
     */
    private byte[] getNumberHexString(String num){
        int[] ret=null;
        ret= HexUtil.string2ASCII(num);
        int len=ret.length;
        byte[] data=new byte[len];
        for(int i=0;i<len;i++){
            data[i]= (byte) ret[i];
        }
        return data;
    }
    /**
     * 短信，通知 BODY
     * @param isName
     * @param id
     * @param data
     * @return
     */
    private byte[] getBytes(boolean isName,int id,byte[] data){
        // Header shared by every chunk: byte 2 is 0x01 for name frames and 0x02 for content
        // frames, and byte 3 is the message type.
        byte[] cmd=new byte[4];
        cmd[0]=(byte)0x05;
        cmd[1]=(byte)0x03;

        cmd[2]=isName?(byte)0x01:(byte)0x02;

        cmd[3]=(byte)id;

        int len=0;
        // Ceiling division into 16-byte chunks. For example, 20 bytes gives len = 2 and 32 bytes
        // gives len = 2.
        if(data.length%16==0){
            len=data.length/16;
        }else{
            len=data.length/16+1;
        }
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<len;i++){
            // Only the last chunk can be short. Its s = length % 16 bytes are padded with 16 - s
            // zeros, so every chunk becomes exactly 4 + 16 = 20 bytes. For example, 20 input bytes
            // yield a full 16-byte chunk plus 4 bytes with 12 zeros of padding, 40 bytes in total.
            if(i==len-1){
                if(data.length%16==0){
                    byte[] body=new byte[16];
                    System.arraycopy(data, i * 16, body, 0, 16);
                    body=HexUtil.arraycat(cmd,body);
                    stringBuffer.append(HexUtil.bytesToHexString(body));
                }else{
                    int s=data.length%16;
                    byte[] body=new byte[s];
                    System.arraycopy(data, i * 16, body, 0, s);
                    byte[] body_1=new byte[16-s];
                    for(int j=0;j<16-s;j++){
                        body_1[j]=0;
                    }
                    body=HexUtil.arraycat(body,body_1);
                    body=HexUtil.arraycat(cmd,body);
                    stringBuffer.append(HexUtil.bytesToHexString(body));
                }
            }else{
                byte[] body=new byte[16];
                System.arraycopy(data, i * 16, body, 0, 16);
                body=HexUtil.arraycat(cmd,body);
                stringBuffer.append(HexUtil.bytesToHexString(body));
            }
        }
        return HexUtil.hexStringToBytes(stringBuffer.toString());
    }

    /**
     * 挂断电话（mode 为 0）或静音来电铃声
     * @param context
     * @param mode
     */
    public static void rejectCall(Context context, int mode){
        // Any failure is caught, such as the getITelephony, endCall or silenceRinger methods not
        // being present, access being refused, or a security error. It is printed and swallowed,
        // so callers get no signal of failure.
        try {
            TelephonyManager telMag = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class mTelRef = Class.forName(telMag.getClass().getName());//反射
            // getDeclaredMethod looks only at the exact runtime class named above, not its
            // superclasses.
            Method mTelMtd = mTelRef.getDeclaredMethod("getITelephony"); // 得到声明的方法
            mTelMtd.setAccessible(true);// 压制Java的访问控制检查,使Java可以访问private

            Object mITelephony = mTelMtd.invoke(telMag); //执行   mTelMtd的getITelephony方法，mITelephony保存执行后的结果（实例化）
            mTelRef = Class.forName(mITelephony.getClass().getName());

            // Mode 0 invokes endCall, and any other value invokes silenceRinger on the object
            // returned by getITelephony.
            if (mode == 0) {
                mTelMtd = mTelRef.getDeclaredMethod("endCall");
            } else {
                mTelMtd = mTelRef.getDeclaredMethod("silenceRinger");
            }
            mTelMtd.setAccessible(true);
            mTelMtd.invoke(mITelephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
