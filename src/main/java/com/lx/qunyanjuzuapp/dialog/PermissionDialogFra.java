package com.lx.qunyanjuzuapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Tells the user why a permission is asked for, beside the system's prompt.
 */
public class PermissionDialogFra extends DialogFragment {
    private String title;
    private String content;

    public PermissionDialogFra setContent(String title, String content) {
        this.title = title;
        this.content = content;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content).create();
    }
}
