/*
 * Lists stored running records. onCreate loads the rows from DBManger once, reverses the order the
 * query returned, and hands them to a RunningAdapter in a vertical list. The title bar setup
 * matches the other screens.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.model.running;
import com.evvivo.goband.ui.adapter.RunningAdapter;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;

public class RunningRecord extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.rv_running)
    RecyclerView rv_running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_record);
        setData();
    }

    /**
     * The query filter is the value SPUtil.getStringValue returns for "device_mac" with "uid" as
     * its second argument. A null result leaves the RecyclerView with no layout manager or
     * adapter, so nothing is shown, while an empty list gets an adapter with no rows.
     */
    private void setData() {
        ArrayList<running> arrayList= DBManger.dbManger.selectRunningData(SPUtil.getStringValue("device_mac","uid"));
        if (arrayList!=null){
            // Reverses in place, so the adapter shows the row the query returned last at the top.
            Collections.reverse(arrayList);
            rv_running.setLayoutManager(new LinearLayoutManager(RunningRecord.this));
            RunningAdapter runningAdapter = new RunningAdapter(arrayList,RunningRecord.this);
            rv_running.setAdapter(runningAdapter);
        }

    }
    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.running_record);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor( this, getResources().getColor(R.color.colorTitle), 112);
    }

    /**
     * Adds nothing beyond the base initParams.
     */
    @Override
    public void initParams() {
        super.initParams();
    }


}
