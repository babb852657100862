/*
 * Builds the comment box in code in the constructor: a horizontal row with a text field that takes
 * the spare width and a send button at its right end. onCreate then stretches the window to full
 * width, pins it to the bottom and asks for the soft keyboard. The send listener is kept in a
 * field set by setmOnTextSendListener; with none set, a send still clears the field and closes the
 * box.
 */
package com.zenledor.cn.anjieyu.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The comment box: a text field and a send button at the bottom of the screen. Send hands the
 * trimmed text to the listener, clears the field and closes; empty text is not sent.
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private EditText mEditText;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp truncated to pixels: density 2 gives 16 px on every side.
        int pad = (int) (8 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);
        mEditText = new EditText(context);
        mEditText.setHint("说点什么吧");
        mEditText.setMaxLines(4);
        // Width 0 with weight 1 gives the field all the width the button leaves.
        root.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text of spaces alone counts as empty.
                String msg = mEditText.getText().toString().trim();
                // Empty text does nothing: the field keeps its content and the box stays open.
                if (msg.length() > 0) {
                    if (mOnTextSendListener != null) {
                        mOnTextSendListener.onTextSend(msg);
                    }
                    // Cleared before closing, so the next time the box is shown it starts empty.
                    mEditText.setText("");
                    dismiss();
                }
            }
        });
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can return null, so the window settings are applied only when there is one.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            // Asks for the keyboard to show with the box, so the user can type at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
