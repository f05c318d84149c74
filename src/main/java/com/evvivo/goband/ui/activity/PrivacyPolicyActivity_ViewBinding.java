/*
 * Connects PrivacyPolicyActivity's mCommonTopBar to the common_top_bar view inside a source view,
 * and releases it on unbind.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class PrivacyPolicyActivity_ViewBinding<T extends PrivacyPolicyActivity> implements Unbinder {

    protected T target;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a CommonTopBar; the quoted field name
        // appears in that error.
        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mCommonTopBar = null;
        this.target = null;
    }
}
