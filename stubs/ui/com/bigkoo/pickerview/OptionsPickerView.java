// Small replacement for OptionsPickerView of Android-PickerView (com.bigkoo.pickerview), written
// from this app's calls: one column of options, or two where the second depends on the first.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        /** Positions chosen in the lists given to setPicker; absent columns report 0. */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends Params<Builder> {
        private final OnOptionsSelectListener listener;
        private String label1, label2;
        private int option1, option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /** Unit labels of the columns; this picker has at most two, so label3 is not shown. */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private int option1, option2;
    private List<List<T>> options2Items;
    private Column column1, column2;

    OptionsPickerView(Builder builder) {
        super(builder);
        this.builder = builder;
        option1 = builder.option1;
        option2 = builder.option2;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** options2Items.get(i) are the second column's options while row i of the first is chosen. */
    public void setPicker(List<T> options1Items, final List<List<T>> options2Items) {
        this.options2Items = options2Items;
        columns.removeAllViews();
        column1 = addColumn(builder.label1);
        column1.setItems(options1Items, option1);
        column2 = options2Items == null ? null : addColumn(builder.label2);
        if (column2 != null) {
            column1.onChange = new Runnable() {
                @Override
                public void run() {
                    column2.setItems(options2Items.get(column1.selected), column2.selected);
                }
            };
        }
        setSelectOptions(option1, option2);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, option2);
    }

    /** Kept for a later setPicker, too. */
    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        if (column1 != null) {
            column1.select(option1);
            if (column2 != null) {
                column2.setItems(options2Items.get(column1.selected), option2);
            }
        }
    }

    @Override
    protected void returnData(View v) {
        builder.listener.onOptionsSelect(column1.selected, column2 == null ? 0 : column2.selected, 0, v);
    }
}
