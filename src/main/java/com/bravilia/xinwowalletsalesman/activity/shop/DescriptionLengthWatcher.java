/*
 * Text watcher that keeps EditorGoodsActivity.numberText showing how long the edited text is, out
 * of 140. Only afterTextChanged does any work.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.Editable;
import android.text.TextWatcher;

final class DescriptionLengthWatcher implements TextWatcher {
    final EditorGoodsActivity activity;

    DescriptionLengthWatcher(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable edit) {
        // Runs after every edit, so 12 characters shows "12/140". It only displays the count and
        // never shortens the text.
        this.activity.numberText.setText(edit.length() + "/140");
    }
}
