/*
 * Creates the dialog with the given Activity as its context, then on creation sets a fixed title
 * and the custom_dialog layout; it adds no listeners or behaviour of its own.
 */
package com.lorvidor.moneydiary.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lorvidor.moneydiary.R;

/**
 * Asks for the name of the CSV file to export; the caller looks up its views after show().
 */
public class CustomDialogClass extends Dialog {

    public CustomDialogClass(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("File Name");
        setContentView(R.layout.custom_dialog);
    }
}
