/*
 * Saves the hint on focus gain and restores it on focus loss. For example, a hint of "Phone"
 * becomes "" while the field is focused and "Phone" again afterwards.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.view.View;

/**
 * The "auto hint" of AutoHintEditText: the hint is cleared while the field has focus and put
 * back when it loses it.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
    final AutoHintEditText editText;
    private CharSequence hint;

    FocusChangeListener(AutoHintEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hint = editText.getHint();
            editText.setHint("");
        } else if (hint != null) {
            editText.setHint(hint);
        }
    }
}
