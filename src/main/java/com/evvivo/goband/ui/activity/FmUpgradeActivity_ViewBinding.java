/*
 * Binds FmUpgradeActivity's views with ButterKnife. The constructor looks up the top bar and the
 * version text in the given root view and assigns them to the target's fields. It also routes taps
 * on the check button to target.onClick through a debouncing listener. unbind reverses all of
 * this.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class FmUpgradeActivity_ViewBinding<T extends FmUpgradeActivity> implements Unbinder {
    protected T target;

    private View btnCheckFmView;

    @UiThread
    public FmUpgradeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
        target.tv_fm = Utils.findRequiredViewAsType(source, R.id.tv_fm, "field 'tv_fm'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_check_fm, "method 'onClick'");
        // The button is kept so that unbind can detach its listener.
        btnCheckFmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCommonTopBar = null;
        target.tv_fm = null;

        btnCheckFmView.setOnClickListener(null);
        btnCheckFmView = null;

        this.target = null;
    }
}
