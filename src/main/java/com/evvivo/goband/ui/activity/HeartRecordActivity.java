/*
 * Lists up to 30 heart-rate records for the stored device. It loads them from DBManger by the
 * saved MAC, reverses their order, keeps the first 30 and hands them to HeartAdapter in a vertical
 * RecyclerView. It runs once, from onCreate.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.model.Heart;
import com.evvivo.goband.ui.adapter.HeartAdapter;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;

public class HeartRecordActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.rv_heart)
    RecyclerView rv_heart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_record);
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {

        // When no MAC is stored, the string "uid" is used as the key.
        ArrayList<Heart> rawheartArrayList =  DBManger.dbManger.selectHeartData(SPUtil.getStringValue("device_mac","uid"));

        if(rawheartArrayList != null) {

            //倒叙
            Collections.reverse(rawheartArrayList);
            ArrayList<Heart> heart_list = new ArrayList<>();

            // Example: with 45 records, the reversed list keeps the positions that held indices 44
            // down to 15 before the reverse.
            int HeartRecordNumber = rawheartArrayList.size() > 30 ? 30 : rawheartArrayList.size();

            for(int i = 0;i < HeartRecordNumber;i++){
                heart_list.add(rawheartArrayList.get(i));
            }

            // A null result leaves the RecyclerView without an adapter or layout manager.
            rv_heart.setLayoutManager(new LinearLayoutManager(this));
            rv_heart.setAdapter(new HeartAdapter(heart_list,this));
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.heart_record);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }
}
