/*
 * Shows the user manual bundled in the app's assets inside a WebView, under a top bar with back
 * navigation.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;

public class UserManualActivity extends BaseActivity {


    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);
        String fileUrl = "file:///android_asset/usermanual.html";
        webview.loadUrl(fileUrl);

    }

    @Override
    public void initTitleBar() {
        // Sets back-navigation mode and the title, and colours both the bar and the status bar
        // with colorTitle.
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.user_manual);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }
}
