/*
 * Collects dialog settings through chained setters, turns them into an AlertDialog in create(),
 * and applies the click listener, background and width in show(). create() must run before show(),
 * which uses the dialog that create() stored. A custom view replaces the title, content and both
 * buttons entirely. The window changes are made after dialog.show() because the window's buttons
 * exist only once the dialog is shown.
 */
package com.valrira.mengrammar.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框：自定义布局，或标题、内容加一个确定按钮（可选取消按钮）
 */
public class MyDailogBuilder {

    public interface OnButtonClickListener {
        void onClick(AlertDialog alertDialog);
    }

    private final Context context;
    private View view;
    private boolean transparentBackground;
    /**
     * Defaults to 0, which keeps the dialog's own width; only a positive value resizes it.
     */
    private float widthScale;
    private boolean cancelable = true;
    private String title;
    private String content;
    /**
     * setSingleButton and showCancelButton both write this one flag, so whichever is called last
     * wins.
     */
    private boolean showCancel;
    private String positiveText;
    private OnButtonClickListener positiveListener;
    private AlertDialog dialog;

    public MyDailogBuilder(Context context) {
        this.context = context;
    }

    public MyDailogBuilder setView(View view, boolean transparentBackground) {
        this.view = view;
        this.transparentBackground = transparentBackground;
        return this;
    }

    /**
     * 对话框宽度占屏幕宽度的比例
     */
    public MyDailogBuilder setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDailogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDailogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public MyDailogBuilder setSingleButton() {
        showCancel = false;
        return this;
    }

    public MyDailogBuilder showCancelButton() {
        showCancel = true;
        return this;
    }

    /**
     * The text labels the button only when no custom view is set. The listener is applied later,
     * in show().
     */
    public MyDailogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MyDailogBuilder create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (view != null) {
            builder.setView(view);
        } else {
            // A null listener here still lets the positive button close the dialog by default,
            // until show() replaces that click handling.
            builder.setTitle(title).setMessage(content).setPositiveButton(positiveText, null);
            if (showCancel) {
                builder.setNegativeButton("取消", null);
            }
        }
        dialog = builder.create();
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        if (positiveListener != null) {
            // 替换默认的点击关闭，由监听决定是否关闭
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the dialog and has to dismiss it itself, because the
                    // default close handling has been replaced.
                    positiveListener.onClick(dialog);
                }
            });
        }
        Window window = dialog.getWindow();
        // Clears the window background so a custom view can draw its own shape.
        if (transparentBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (widthScale > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080-pixel-wide screen with widthScale 0.8 gives a dialog 864 pixels
            // wide.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setAttributes(params);
        }
        return dialog;
    }
}
