// Stand-in for promptlibrary (me.leefeng.promptlibrary): the bottom action sheet. buttons[0] is the cancel button,
// set apart at the bottom; the others are stacked above it in order. A tap closes the sheet, then runs the
// button's listener.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog {

    private final Activity activity;
    private Dialog sheet;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlertSheet(String title, boolean withAnim, PromptButton... buttons) {
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(10);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout group = block();
        if (!TextUtils.isEmpty(title)) {
            group.addView(row(title, Color.GRAY, 13));
        }
        for (int i = 1; i < buttons.length; i++) {
            if (group.getChildCount() > 0) {
                group.addView(line());
            }
            group.addView(button(dialog, buttons[i]));
        }
        if (group.getChildCount() > 0) {
            root.addView(group);
        }
        if (buttons.length > 0) {
            LinearLayout cancel = block();
            cancel.addView(button(dialog, buttons[0]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            root.addView(cancel, params);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (withAnim) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        sheet = dialog;
        dialog.show();
    }

    private View button(final Dialog dialog, final PromptButton button) {
        TextView view = row(button.getText(), button.getTextColor(), 17);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            }
        });
        return view;
    }

    private TextView row(String text, int color, int sp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(50));
        return view;
    }

    private LinearLayout block() {
        LinearLayout block = new LinearLayout(activity);
        block.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        block.setBackground(background);
        return block;
    }

    private View line() {
        View line = new View(activity);
        line.setBackgroundColor(0xffdddddd);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
