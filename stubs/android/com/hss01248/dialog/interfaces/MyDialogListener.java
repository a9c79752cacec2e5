package com.hss01248.dialog.interfaces;

/** Replacement for DialogUtil's listener (see StyledDialog): the first and the second button. */
public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();
}
