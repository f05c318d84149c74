/*
 * Binds HeartRecordActivity's top bar and heart-rate list with ButterKnife. The constructor finds
 * both views in the root view and assigns them to the target. unbind clears them and the target
 * reference.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class HeartRecordActivity_ViewBinding<T extends HeartRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HeartRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
        target.rv_heart = Utils.findRequiredViewAsType(source, R.id.rv_heart, "field 'rv_heart'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCommonTopBar = null;
        target.rv_heart = null;

        this.target = null;
    }
}
