/*
 * Inflates the about layout and fills its version line from the package manager's record for this
 * app's own package.
 */
package com.evvivo.goband.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseFragment;
import com.vise.baseble.utils.BleLog;

/**
 * About page: the app's name and its version name from the package.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tv_version = view.findViewById(R.id.tv_about_version);
        try {
            // Flags of 0 ask only for the basic package record, which is enough for versionName.
            String versionName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            tv_version.setText(getString(R.string.about_version) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            BleLog.e("version: " + e.getMessage());
        }
        return view;
    }
}
