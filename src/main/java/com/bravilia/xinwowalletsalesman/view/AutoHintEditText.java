/*
 * EditText that can attach a FocusChangeListener to itself, depending on a boolean in its XML
 * attributes, and that starts without focus.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bravilia.xinwowalletsalesman.StyleableIds;

public class AutoHintEditText extends EditText {
    /**
     * Built from code, no attributes are read, so no listener is attached and clearFocus is not
     * called.
     */
    public AutoHintEditText(Context context) {
        super(context);
    }

    public AutoHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Reads the attribute set StyleableIds.attrIdsTwo and handles only index 1. Only a true value
     * installs the listener, so a false or absent value leaves focus behaviour unchanged.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrIdsTwo);
        int indexCount = typedArray.getIndexCount();
        for (int j = 0; j < indexCount; j++) {
            int index = typedArray.getIndex(j);
            switch (index) {
                case 1:
                    if (typedArray.getBoolean(index, false)) {
                        setOnFocusChangeListener(new FocusChangeListener(this));
                    }
                    break;
            }
        }
        typedArray.recycle();
        clearFocus();
    }
}
