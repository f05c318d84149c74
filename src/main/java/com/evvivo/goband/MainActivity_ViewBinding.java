/*
 * Binds MainActivity's view fields to the views with matching ids under a given root view, and
 * later clears them. The constructor looks up each id under source and writes the typed view
 * straight into the target's field, so MainActivity must keep these fields accessible to this
 * class. unbind nulls the same fields and then drops its own target reference, so each binding can
 * be cleared once, and a second call fails.
 */
package com.evvivo.goband;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards, which is how unbind detects a
     * repeated call.
     */
    protected T target;

    /**
     * Runs on the UI thread because it reads the view hierarchy; source is normally the activity's
     * content root.
     */
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife throws IllegalStateException if the id is absent or the view is not of the
        // given class, using the quoted field description in the message, so a layout missing any
        // of these ids fails right here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.linear_bottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linear_bottom'", LinearLayout.class);
        target.linear_main = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linear_main'", LinearLayout.class);
        target.content_linear = Utils.findRequiredViewAsType(source, R.id.content_linear, "field 'content_linear'", LinearLayout.class);
        target.content_relat = Utils.findRequiredViewAsType(source, R.id.content_relat, "field 'content_relat'", RelativeLayout.class);
        target.drawer_layout=Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.left_drawer=Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'left_drawer'", ListView.class);
        // The layout id is viewpager but the field is viewPager; the description string names the
        // field, not the id.
        target.viewPager=Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        // The four dots share one pattern: each id maps to its own AppCompatImageView field.
        target.dot0= Utils.findRequiredViewAsType(source, R.id.dot0, "field 'dot0'", AppCompatImageView.class);
        target.dot1=Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", AppCompatImageView.class);
        target.dot2=Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", AppCompatImageView.class);
        target.dot3=Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", AppCompatImageView.class);
        target.tv_activity=Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tv_activity'", TextView.class);
        target.btn_sync=Utils.findRequiredViewAsType(source, R.id.btn_sync, "field 'btn_sync'", Button.class);
        target.tv_data0 =Utils.findRequiredViewAsType(source, R.id.tv_data0, "field 'tv_data0'", TextView.class);
        target.tv_data1=Utils.findRequiredViewAsType(source, R.id.tv_data1, "field 'tv_data1'", TextView.class);
        target.tv_data2=Utils.findRequiredViewAsType(source, R.id.tv_data2, "field 'tv_data2'", TextView.class);
        target.tv_data3=Utils.findRequiredViewAsType(source, R.id.tv_data3, "field 'tv_data3'", TextView.class);
        target.tv_title =Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_share=Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
        target.tv_connected=Utils.findRequiredViewAsType(source, R.id.tv_connected, "field 'tv_connected'", TextView.class);
        target.tv_battery =Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
        target.img_rssi= Utils.findRequiredViewAsType(source, R.id.img_rssi, "field 'img_rssi'", AppCompatImageView.class);
        target.tv_rssi= Utils.findRequiredViewAsType(source, R.id.tv_rssi, "field 'tv_rssi'", TextView.class);
    }

    /**
     * Subclass overrides must call this, or the fields below stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reads the saved reference before clearing, so a second unbind hits this check rather
        // than a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.linear_bottom = null;
        target.linear_main = null;
        target.content_linear=null;
        target.content_relat=null;
        target.drawer_layout=null;
        target.left_drawer=null;
        target.viewPager=null;
        target.dot0=null;
        target.dot1=null;
        target.dot2=null;
        target.dot3=null;
        target.tv_activity=null;

        target.btn_sync=null;
        target.tv_data0=null;
        target.tv_data1=null;
        target.tv_data2=null;
        target.tv_data3=null;
        target.tv_title=null;
        target.img_share=null;
        target.tv_connected=null;
        target.tv_battery=null;
        target.img_rssi=null;
        target.tv_rssi=null;
        // Cleared last, after every field is nulled, which arms the check above for any later
        // call.
        this.target = null;
    }
}
