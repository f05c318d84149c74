/*
 * Binds the top bar and the text view of a SoftwareLicenseActivity to its fields and clears them
 * on unbind. Each lookup is required, so a layout without one of these ids fails in the
 * constructor. No click listeners are set, so unbind only nulls the fields and the target, and a
 * second unbind throws.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class SoftwareLicenseActivity_ViewBinding<T extends SoftwareLicenseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SoftwareLicenseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
        target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCommonTopBar = null;
        target.text_content = null;

        this.target = null;
    }
}
