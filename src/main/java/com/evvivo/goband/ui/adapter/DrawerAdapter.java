/*
 * Feeds a ListView with a fixed seven-entry navigation drawer: a profile header row of item type 0
 * followed by six menu rows of type 1. getItemViewType maps these item types to two view types, so
 * a recycled convertView is only reused for a row with the same layout. The header shows the
 * nickname and, if one decodes, the bitmap at the path stored under "img_url" via SPUtil. Each
 * menu row shows a title with its icon to the left.
 */
package com.evvivo.goband.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvivo.goband.R;
import com.evvivo.goband.model.DrawerMenuItem;
import com.evvivo.goband.ui.widget.RunningCircle;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter{
    private Context context;
    /**
     * Number of view types; BaseAdapter expects getItemViewType to return values from 0 up to this
     * count minus one.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Set on each getView call and read only within that call.
     */
    private int currentType;
    private List<DrawerMenuItem> drawerMenuItemList = new ArrayList<DrawerMenuItem>();

    public DrawerAdapter(Context context, String nickname) {
        this.context = context;
        // A null nickname falls back to the unknown string; type 0 marks this entry as the header
        // row.
        drawerMenuItemList.add(new DrawerMenuItem(nickname == null ? context.getResources().getString(R.string.unknown) : nickname, R.drawable.male, 0));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.home), R.drawable.slide_menu_main_gz_h, 1));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.camera), R.drawable.slide_menu_camera, 1));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.data), R.drawable.slide_menu_record_gz_h, 1));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.device), R.drawable.slide_menu_accessories_gz_h, 1));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.config), R.drawable.slide_menu_settings, 1));
        drawerMenuItemList.add(new DrawerMenuItem(context.getResources().getString(R.string.about), R.drawable.slide_menu_about_gz_h, 1));
    }



    @Override
    public int getCount() {
        return drawerMenuItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return drawerMenuItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the list never changes after construction.
        return position;
    }

    //ViewHolder不能共用
    //如果Item布局类型是一样的，这里就不需要重写这几个方法，只是布局类型不一样，一般都要重写。
    @Override
    public int getItemViewType(int position) {
        DrawerMenuItem items = drawerMenuItemList.get(position);
        // Item type 0 maps to the header layout (TYPE_1) and item type 1 maps to the menu layout
        // (TYPE_2).
        switch (items.getType()) {
            case 0:
                return TYPE_1;
            case 1:
                return TYPE_2;
        }
        //不可能执行的到这里
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuItem drawerMenuItem = (DrawerMenuItem) getItem(position);
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;
        View view = null;
        currentType = getItemViewType(position);
        if (currentType == TYPE_1) {
            // ListView only hands back a convertView of the same view type, so its tag here is a
            // ViewHolder1.
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.drawerleft_item1, parent, false);
                viewHolder1 = new ViewHolder1(view);
                view.setTag(viewHolder1);
            }
            viewHolder1.img.stop();
            // The path is read again on every bind; if it is missing, or decodeFile cannot decode
            // the file and returns null, no new image is set.
            String url =SPUtil.getStringValue("img_url",null);
            if (url!=null){
                Bitmap bitmap=BitmapFactory.decodeFile(url);
                if (bitmap!=null){
                    viewHolder1.img.setImgSrc(bitmap);
                }
            }
            viewHolder1.tv_unknown.setText(drawerMenuItem.getMenuTitle());
        }

        if (currentType == TYPE_2) {
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.drawerleft_item, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            TextView textView = viewHolder.tv_item;
            textView.setText(drawerMenuItem.getMenuTitle());
            // The icon goes on the left only, with a 30-pixel gap between the icon and the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawerMenuItem.getMenuIcon(), 0, 0, 0);
            textView.setCompoundDrawablePadding(30);
        }
        // Comes from whichever branch matched the row's view type.
        return view;
    }

    class ViewHolder {
        TextView tv_item;

        public ViewHolder(View view) {
            tv_item = view.findViewById(R.id.tv_item);
        }

    }

    class ViewHolder1 {

        TextView tv_unknown;
        RunningCircle img;
        public ViewHolder1(View view) {
            tv_unknown = view.findViewById(R.id.tv_unknown);
            img=view.findViewById(R.id.img);
        }

    }
}
