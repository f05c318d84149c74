/*
 * Shows up to 30 stored blood pressure records in a vertical list, for the device key that SPUtil
 * returns. The database list is reversed and its first 30 entries are kept. With 45 records, the
 * last 30 of the original order appear, with the last one first.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.model.BloodPressure;
import com.evvivo.goband.ui.adapter.BloodAdapter;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;

public class BloodRecordActivity extends BaseActivity {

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

    private void setData() {
        ArrayList<BloodPressure> list = DBManger.dbManger.selectBloodPressure(SPUtil.getStringValue("device_mac", "uid"));
        // A null result leaves the list without an adapter.
        if (list != null) {
            Collections.reverse(list);
            ArrayList<BloodPressure> bloods = new ArrayList<>();
            int size = list.size();
            // The cap of 30 also covers shorter lists; 12 records show all 12.
            if (size > 30) {
                size = 30;
            }
            for (int i = 0; i < size; i++) {
                bloods.add(list.get(i));
            }
            rv_heart.setLayoutManager(new LinearLayoutManager(this));
            rv_heart.setAdapter(new BloodAdapter(bloods,this));
        }
    }

    /**
     * Sets up the title bar and gives the status bar the same title colour.
     */
    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.blood_data);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }
}
