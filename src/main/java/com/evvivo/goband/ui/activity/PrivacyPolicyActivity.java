/*
 * Shows the privacy policy layout under a titled top bar. Beyond the layout set in onCreate, all
 * setup is in initTitleBar, which puts the bar in up-navigation mode and tints both the bar and
 * the status bar with colorTitle.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.privacy_policy);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }
}
