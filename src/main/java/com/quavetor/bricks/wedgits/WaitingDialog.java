/*
 * Dialog showing a spinner and one line of text. The text is held in a field so it can be set
 * before the layout exists, and onCreate, which runs when the dialog is first shown, copies it
 * into the TextView.
 */
package com.quavetor.bricks.wedgits;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.quavetor.bricks.R;

/**
 * 等待弹窗：一个转圈的进度条和一行提示文字
 */
public class WaitingDialog extends Dialog {
    private TextView tvWaitText;
    private String waitText;

    public WaitingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        tvWaitText = findViewById(R.id.tv_waiting_text);
        tvWaitText.setText(waitText);
    }

    /**
     * 设置提示文字；可在show之前调用，布局建好时再显示
     */
    public void setWaitText(String text) {
        waitText = text;
        if (tvWaitText != null) {
            tvWaitText.setText(text);
        }
    }
}
