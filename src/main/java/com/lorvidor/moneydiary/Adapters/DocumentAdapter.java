/*
 * Hands the list of names to ArrayAdapter with the platform's one-line text row, so each string is
 * shown exactly as stored.
 */
package com.lorvidor.moneydiary.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per exported file, showing its name.
 */
public class DocumentAdapter extends ArrayAdapter<String> {

    public DocumentAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
