/*
 * Stand-in for com.reginald.editspinner.EditSpinner, a library no registry here serves; written
 * from this app's calls alone. An editable text field that lists its adapter's items as a dropdown
 * when tapped; picking one puts its text in the field and hands its position to the listener set by
 * setOnItemClickListener.
 */
package com.reginald.editspinner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class EditSpinner extends AutoCompleteTextView {

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDropDown();
            }
        });
    }

    /**
     * A tap that only takes the focus shows the dropdown too.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && isInTouchMode() && getWindowToken() != null) {
            showDropDown();
        }
    }

    /**
     * Typed text never narrows the list, so each item keeps its own position.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
    }
}
