package com.evvivo.goband.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base fragment: keeps the host context in mContext once attached, and gives subclasses a click
 * hook they override and call through super.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
    }
}
