// Stand-in for Android-PickerView (com.bigkoo.pickerview): builds the three-level options picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private Integer textColor;
    private int textSizeSp;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** The framework's NumberPicker has no public setter for the colour of its selection lines. */
    public OptionsPickerBuilder setDividerColor(int color) {
        // The colour is dropped in this stub; the library's builder paints the wheels' divider
        // lines with it.
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        textSizeSp = sp;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, title, textColor, textSizeSp);
    }
}
