/*
 * Connects RunningRecord's top bar and running list to their views by id inside a source view, and
 * nulls them again on unbind.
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

public class RunningRecord_ViewBinding<T extends RunningRecord> implements Unbinder {
    protected T target;

    @UiThread
    public RunningRecord_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view has a different type, naming the
        // field in the message.
        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
        target.rv_running = Utils.findRequiredViewAsType(source, R.id.rv_running, "field 'rv_running'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind clears target last, so a second call throws here; @CallSuper requires any
        // overriding subclass to call this version.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mCommonTopBar = null;
        target.rv_running = null;
        this.target = null;
    }
}
