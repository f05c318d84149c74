// Small replacement for BasePickerView of Android-PickerView (com.bigkoo.pickerview), written from
// this app's calls: a bottom dialog with a cancel / title / submit bar above columns of choices.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {

    /** Builder settings both pickers share; B is the concrete builder, returned for chaining. */
    @SuppressWarnings("unchecked")
    public abstract static class Params<B extends Params<B>> {
        final Context context;
        String titleText = "", cancelText = "Cancel", submitText = "OK";
        int textSize = 18, dividerColor = 0xFFd5d5d5, bgColor = Color.WHITE, titleBgColor = 0xFFf5f5f5;
        int titleColor = Color.BLACK, cancelColor = 0xFF057dff, submitColor = 0xFF057dff;
        int textColorCenter = 0xFF2a2a2a, textColorOut = 0xFFa8a8a8, backgroundId = 0x66000000;
        boolean centerLabel = true;

        Params(Context context) {
            this.context = context;
        }

        public B setTitleText(String text) { titleText = text; return (B) this; }
        public B setCancelText(String text) { cancelText = text; return (B) this; }
        public B setSubmitText(String text) { submitText = text; return (B) this; }
        public B setDividerColor(int color) { dividerColor = color; return (B) this; }
        public B setBgColor(int color) { bgColor = color; return (B) this; }
        public B setTitleBgColor(int color) { titleBgColor = color; return (B) this; }
        public B setTitleColor(int color) { titleColor = color; return (B) this; }
        public B setCancelColor(int color) { cancelColor = color; return (B) this; }
        public B setSubmitColor(int color) { submitColor = color; return (B) this; }
        public B setTextColorCenter(int color) { textColorCenter = color; return (B) this; }
        public B setTextColorOut(int color) { textColorOut = color; return (B) this; }
        /** true: only the selected row carries the unit label; false: every row does. */
        public B isCenterLabel(boolean center) { centerLabel = center; return (B) this; }
        /** Colour of the mask behind the dialog; only its alpha is used, as the dim amount. */
        public B setBackgroundId(int color) { backgroundId = color; return (B) this; }
    }

    private final Params<?> params;
    private final Dialog dialog;
    private final TextView cancelButton;
    private final TextView submitButton;
    /** Holds the columns, side by side. */
    protected final LinearLayout columns;

    protected BasePickerView(Params<?> params) {
        this.params = params;
        Context context = params.context;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(params.titleBgColor);
        cancelButton = barText(bar, params.cancelText, params.cancelColor, 0);
        barText(bar, params.titleText, params.titleColor, 1);
        submitButton = barText(bar, params.submitText, params.submitColor, 0);
        columns = new LinearLayout(context);
        columns.setBackgroundColor(params.bgColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * dp));
        root.addView(columns, ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * dp));

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submitButton) {
                    returnData(v);
                }
                dismiss();
            }
        };
        cancelButton.setOnClickListener(onClick);
        submitButton.setOnClickListener(onClick);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(Color.alpha(params.backgroundId) / 255f);
    }

    private static TextView barText(LinearLayout bar, String text, int color, float weight) {
        TextView tv = new TextView(bar.getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (16 * bar.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        bar.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return tv;
    }

    /** Reports the current choice; called when submit is clicked, with that button as v. */
    protected abstract void returnData(View v);

    /** Adds a column (right of the others) whose rows end with label. */
    protected Column addColumn(String label) {
        Column column = new Column(params, label);
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return column;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    /** One scrolling column of choices; a tapped row becomes the selected one. */
    protected static class Column extends ListView {
        final List<String> items = new ArrayList<>();
        int selected;
        /** Run after the user picks a row, e.g. to refill a dependent column. */
        Runnable onChange;
        private final ArrayAdapter<String> adapter;

        Column(final Params<?> params, String label) {
            super(params.context);
            final String unit = label == null ? "" : label;
            adapter = new ArrayAdapter<String>(params.context, android.R.layout.simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    boolean isSelected = position == selected;
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.textSize);
                    tv.setText(!params.centerLabel || isSelected ? items.get(position) + unit : items.get(position));
                    tv.setTextColor(isSelected ? params.textColorCenter : params.textColorOut);
                    return tv;
                }
            };
            setAdapter(adapter);
            setDivider(new ColorDrawable(params.dividerColor));
            setDividerHeight(1);
            setVerticalScrollBarEnabled(false);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(position);
                    if (onChange != null) {
                        onChange.run();
                    }
                }
            });
        }

        /** Shows data (as text) and selects the row at index, kept within the data. */
        void setItems(List<?> data, int index) {
            items.clear();
            for (Object item : data) {
                items.add(String.valueOf(item));
            }
            select(index);
        }

        void select(int index) {
            selected = Math.max(0, Math.min(index, items.size() - 1));
            adapter.notifyDataSetChanged();
            setSelection(Math.max(0, selected - 2));
        }
    }
}
