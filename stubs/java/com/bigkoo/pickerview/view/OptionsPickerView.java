// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with three cascading wheels. The second level
// is options2.get(first index), the third options3.get(first).get(second); turning a wheel restarts the wheels
// after it at their first item. Wheel text is IPickerViewData.getPickerViewText(), else toString().
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final Integer textColor;
    private final int textSizeSp;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int select1;
    private int select2;
    private int select3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, Integer textColor,
                             int textSizeSp) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(wheels);
        final NumberPicker wheel2 = wheel(wheels);
        final NumberPicker wheel3 = wheel(wheels);
        fill(wheel1, options1, select1);
        fill(wheel2, level2(wheel1.getValue()), select2);
        fill(wheel3, level3(wheel1.getValue(), wheel2.getValue()), select3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, level2(newVal), 0);
                fill(wheel3, level3(newVal, 0), 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, level3(wheel1.getValue(), newVal), 0);
            }
        });
        // This stub shows the wheels as framework NumberPickers in an AlertDialog. The library
        // draws its own wheel views in a panel that rises from the bottom of the screen.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(),
                                ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    private List<T> level2(int index1) {
        return options2 != null && index1 < options2.size() && options2.get(index1) != null
                ? options2.get(index1) : Collections.<T>emptyList();
    }

    private List<T> level3(int index1, int index2) {
        List<List<T>> cities = options3 != null && index1 < options3.size() ? options3.get(index1) : null;
        return cities != null && index2 < cities.size() && cities.get(index2) != null
                ? cities.get(index2) : Collections.<T>emptyList();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 this stub ignores the colour and size, since NumberPicker gains those
        // setters only at 29. The library's own wheels take them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColor != null) {
                wheel.setTextColor(textColor);
            }
            if (textSizeSp > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
            }
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** An empty level keeps one blank, hidden row so that its index stays 0. */
    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
