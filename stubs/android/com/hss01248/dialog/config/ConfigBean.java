package com.hss01248.dialog.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.hss01248.dialog.interfaces.MyDialogListener;

/** Replacement for DialogUtil's alert builder (see StyledDialog). */
public class ConfigBean {
    private final Context context;
    private final CharSequence title;
    private final CharSequence msg;
    private final MyDialogListener listener;
    private CharSequence firstText = "取消";
    private CharSequence secondText = "确定";
    private int firstColor;
    private int secondColor;

    public ConfigBean(Context context, CharSequence title, CharSequence msg, MyDialogListener listener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    /** Colour resources of the first and second button (0 keeps the default); the third is unused. */
    public ConfigBean setBtnColor(int first, int second, int third) {
        firstColor = first;
        secondColor = second;
        return this;
    }

    public ConfigBean setBtnText(CharSequence first, CharSequence second) {
        firstText = first;
        secondText = second;
        return this;
    }

    public Dialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(firstText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onFirst();
                    }
                })
                .setPositiveButton(secondText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSecond();
                    }
                })
                .show();
        color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), firstColor);
        color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), secondColor);
        return dialog;
    }

    private void color(Button button, int colorRes) {
        if (colorRes != 0) {
            button.setTextColor(context.getResources().getColor(colorRes));
        }
    }
}
