/*
 * An AppCompatImageView that holds settings for a full-screen photo popup: a popup layout id, a
 * photo view id, an optional click listener with the view ids it belongs to, and an image Uri. The
 * convenience constructors chain to the base constructor and then call setCustomView. Every setter
 * only stores values in fields, and none of them changes what the view draws.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自定义全屏显示图片控件
 */

public class FullPhotoView extends AppCompatImageView {
    private Uri uri;
    private Context context;
    /**
     * -1 marks an id that setCustomView has not yet set.
     */
    private int photoViewId = -1;
    private int popupId = -1;
    private View.OnClickListener mListener;
    private List<Integer> ids;

    public FullPhotoView(Context context) {
        this(context, null);
    }

    public FullPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FullPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullPhotoView(Context context, int popupId, int photoViewId) {
        this(context);
        setCustomView(popupId, photoViewId);
    }

    public FullPhotoView(Context context, int popupId, int photoViewId, View.OnClickListener listener, int... clickIds) {
        this(context);
        setCustomView(popupId, photoViewId, listener, clickIds);
    }

    /**
     * 设置自定义的弹出选项布局
     *
     * @param popupId    弹出布局id
     * @param photoViewId photoViewid
     */
    public void setCustomView(int popupId, int photoViewId) {
        this.popupId = popupId;
        this.photoViewId = photoViewId;
    }

    /**
     * 设置自定义的弹出选项布局
     *
     * @param popupId    弹出布局id
     * @param photoViewId photoViewid
     * @param listener   绑定弹出布局的监听器
     * @param clickIds   绑定id
     */
    public void setCustomView(int popupId, int photoViewId, View.OnClickListener listener, int... clickIds) {
        this.popupId = popupId;
        this.photoViewId = photoViewId;
        this.mListener = listener;
        // Each call replaces ids with a new list filled from clickIds, which is empty when no ids
        // are passed. ids stays null until this overload runs, and a null array passed explicitly
        // would throw NullPointerException in the loop.
        this.ids = new ArrayList<>();
        for (int id : clickIds) {
            this.ids.add(id);
        }
    }

    /**
     * 设置图片Uri
     *
     * @param uri 图片Uri
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
