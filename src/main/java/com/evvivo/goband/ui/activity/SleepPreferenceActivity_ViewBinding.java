/*
 * Binds the sleep preference screen's views to a SleepPreferenceActivity and undoes that binding.
 * The constructor looks up each required view in source and stores it on the target's fields. It
 * also routes taps on the sleep start and end rows to target.onClick. unbind reverses all of this
 * once, clearing the fields and listeners. The two row views are also kept here because unbind
 * needs them to detach their listeners.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class SleepPreferenceActivity_ViewBinding<T extends SleepPreferenceActivity> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected and rejected.
     */
    protected T target;

    private View linearSleepStartView;
    private View linearSleepEndView;

    @UiThread
    public SleepPreferenceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
        View view;
        // One view serves both the field and the click handler, so it is looked up once and then
        // cast. A missing view or a wrong type fails here rather than at first use.
        view = Utils.findRequiredView(source, R.id.linear_sleepStart, "field 'linear_sleepStart' and method 'onClick'");
        target.linear_sleepStart = Utils.castView(view, R.id.linear_sleepStart, "field 'linear_sleepStart'", LinearLayout.class);
        linearSleepStartView = view;
        // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick, which
        // tells the two rows apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_sleepEnd, "field 'linear_sleepEnd' and method 'onClick'");
        target.linear_sleepEnd = Utils.castView(view, R.id.linear_sleepEnd, "field 'linear_sleepEnd'", LinearLayout.class);
        linearSleepEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_sleepStart = Utils.findRequiredViewAsType(source, R.id.tv_sleepStart, "field 'tv_sleepStart'", TextView.class);
        target.tv_sleepEnd = Utils.findRequiredViewAsType(source, R.id.tv_sleepEnd, "field 'tv_sleepEnd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCommonTopBar = null;
        target.linear_sleepStart = null;
        target.linear_sleepEnd = null;
        target.tv_sleepStart = null;
        target.tv_sleepEnd = null;

        // Clearing the listeners stops these views from holding the anonymous listeners, which
        // reference the target.
        linearSleepStartView.setOnClickListener(null);
        linearSleepStartView = null;
        linearSleepEndView.setOnClickListener(null);
        linearSleepEndView = null;

        this.target = null;
    }
}
