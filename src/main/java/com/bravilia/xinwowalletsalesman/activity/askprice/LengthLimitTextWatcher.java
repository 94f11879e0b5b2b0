/*
 * Watches the chat input box of TalkActivity. While the box holds text, the send button replaces
 * the add button, and any input over 512 characters is cut back to 512 with a toast.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;

final class LengthLimitTextWatcher implements TextWatcher {

    final TalkActivity activity;

    LengthLimitTextWatcher(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            activity.addButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.addButton.setVisibility(View.VISIBLE);
            // Send becomes INVISIBLE rather than GONE, so it keeps its layout space while hidden.
            activity.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Editable editable = activity.inputEdit.getText();
        // setText inside onTextChanged runs this watcher again, but the cut text is exactly 512
        // long, so the check fails and the recursion stops.
        if (editable.length() > 512) {
            int selectionEnd = Selection.getSelectionEnd(editable);
            String s = editable.toString().substring(0, 512);
            activity.inputEdit.setText(s);
            Editable truncated = activity.inputEdit.getText();
            // The cursor stays where it was unless it now lies past the end; for example, a paste
            // ending at 530 leaves it at 512.
            Selection.setSelection(truncated, selectionEnd <= truncated.length() ? selectionEnd : truncated.length());
            SystemUtils.showToast(activity, "\u6700\u5927\u8f93\u5165512\u4e2a\u5b57\u7b26\uff01", 0);
        }
    }
}
