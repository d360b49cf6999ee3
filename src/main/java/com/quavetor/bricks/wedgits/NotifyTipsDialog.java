/*
 * Shows a tip dialog with text fixed at construction and either one confirm button or a
 * confirm/negative pair, reporting clicks with the current TipsObj to an OnPossitiveConfirm
 * listener. onCreate inflates the layout, binds the views, applies the button mode, then attaches
 * this dialog as the click handler for all four views. show, dismiss and cancel check the hosting
 * activity's state first and swallow exceptions from the base calls.
 */
package com.quavetor.bricks.wedgits;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.models.TipsObj;

public class NotifyTipsDialog extends Dialog implements View.OnClickListener {
    private AppCompatButton btnNagetive;
    private AppCompatButton btnPossitive;
    private AppCompatButton btnSinglePossitive;
    private TextView tvContent;
    private ImageView ivCloseDialog;
    /**
     * Passed to every listener callback; it stays null unless setTipsObj or setEmptyTips runs
     * before the click.
     */
    private TipsObj tips;

    private String content;
    private boolean isSingle;

    private OnPossitiveConfirm onPossitiveConfirm;
    private Context context;

    public NotifyTipsDialog(@NonNull Context context, int themeResId, String content,
                            OnPossitiveConfirm onPossitiveConfirm, boolean isSingle) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        this.onPossitiveConfirm = onPossitiveConfirm;
        this.isSingle = isSingle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_tips);
        initWedgit();
        initWedgitListener();
    }

    @Override
    public void show() {
        // The cast requires the context to be a BaseActivity; showing over a finishing activity is
        // skipped, and an exception from the base show is swallowed, so the dialog simply does not
        // appear.
        if (context != null && !((BaseActivity)context).isFinishing()) {
            try {
                super.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        // A dismiss still runs while the activity is finishing, so its window is not leaked; it is
        // skipped only once the activity is destroyed.
        if (context != null && !((BaseActivity)context).isDestroyed()) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void cancel() {
        // Same guard as dismiss: a destroyed activity skips the cancel, and failures are ignored.
        if (context != null && !((BaseActivity)context).isDestroyed()) {
            try {
                super.cancel();
            } catch (Exception e) {
            }
        }
    }


    private void initWedgit() {
        // findViewById only finds these views after setContentView in onCreate has inflated the
        // layout, so this runs after it.
        ivCloseDialog = findViewById(R.id.iv_close_dialog);
        btnNagetive = findViewById(R.id.btn_nagetive);
        btnPossitive = findViewById(R.id.btn_positive);
        btnSinglePossitive = findViewById(R.id.btn_single_positive);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvContent.setText(content);
        setSingle();
    }

    private void initWedgitListener() {
        ivCloseDialog.setOnClickListener(this);
        btnNagetive.setOnClickListener(this);
        btnPossitive.setOnClickListener(this);
        btnSinglePossitive.setOnClickListener(this);
    }

    /**
     * Uses the buttons bound in initWedgit, so calling it before onCreate finds them null. For
     * example, isSingle true leaves only the single confirm button visible.
     */
    public void setSingle() {
        if (isSingle) {
            btnSinglePossitive.setVisibility(View.VISIBLE);
            btnPossitive.setVisibility(View.GONE);
            btnNagetive.setVisibility(View.GONE);
        } else {
            btnSinglePossitive.setVisibility(View.GONE);
            btnPossitive.setVisibility(View.VISIBLE);
            btnNagetive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_dialog:
                if (onPossitiveConfirm != null)
                    onPossitiveConfirm.onCloseBtnClick(tips);
                // closing also dismisses, like the negative button
            case R.id.btn_nagetive:
                dismiss();
                break;
            // Neither positive branch dismisses; the dialog stays open unless the listener closes
            // it.
            case R.id.btn_positive:
                if (onPossitiveConfirm != null)
                    onPossitiveConfirm.onPossitive(tips);
                break;
            case R.id.btn_single_positive:
                if (onPossitiveConfirm != null)
                    onPossitiveConfirm.onSingleBtnPositive(tips);
                break;
        }
    }

    public void setTipsObj(TipsObj tips) {
        this.tips = tips;
    }

    /**
     * Replaces any earlier tips with a fresh TipsObj holding only the event code, so callbacks
     * receive a non-null object carrying that code.
     */
    public void setEmptyTips(int eventCode) {
        this.tips = new TipsObj();
        this.tips.eventCode = eventCode;
    }

    /**
     * Callbacks for three of the four clickable views; the negative button calls none of them.
     */
    public interface OnPossitiveConfirm {
        void onPossitive(TipsObj tips);
        void onSingleBtnPositive(TipsObj tips);
        void onCloseBtnClick(TipsObj tips);
    }
}
