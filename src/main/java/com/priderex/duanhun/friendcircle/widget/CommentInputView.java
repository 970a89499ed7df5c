/*
 * Wraps the comment text field and its send button. Focus on the field, or a tap on it, opens the
 * keyboard and marks the panel shown. The send button hands the trimmed text to the send listener,
 * and hidePanel closes the keyboard and marks the panel hidden. The @ helper is wired in through
 * setAttachment as a TextWatcher and writes mention text back through onTextAdd and onTextDelete.
 * The panel flag is changed in one place, so the input listener hears only real changes between
 * shown and hidden.
 */
package com.priderex.duanhun.friendcircle.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;

/**
 * The comment box of a voice work (R.id.editTextMessage with R.id.buttonSendMessage under the
 * given root): it opens the keyboard, sends the text typed, and takes @-mentions inserted by its
 * attachment (the @ helper, a TextWatcher).
 */
public class CommentInputView implements AitTextChangeListener {
    private final EditText editText;
    private final View sendButton;
    private CommentInputListener inputListener;
    private CommentSendListener sendListener;
    private boolean panelShown;

    public CommentInputView(View rootView) {
        editText = rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        // Gaining focus by any route, not just a tap, counts as showing the panel; losing focus is
        // not reported here, and only hidePanel marks the panel hidden.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setPanelShown(true);
            }
        });
        editText.setOnClickListener(v -> switchToKeyboard());
        sendButton.setOnClickListener(v -> send());
    }

    public void setInputListener(CommentInputListener listener) {
        this.inputListener = listener;
    }

    public void setSendListener(CommentSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * The @ helper: it watches the text.
     */
    public void setAttachment(Object attachment) {
        // Only an attachment that is a TextWatcher is hooked to the field; anything else is
        // ignored.
        if (attachment instanceof TextWatcher) {
            editText.addTextChangedListener((TextWatcher) attachment);
        }
    }

    private void send() {
        // Blank or whitespace-only text, or a missing send listener, sends nothing; the field
        // keeps its text after sending until resetInput(true) empties it.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content) || sendListener == null) {
            return;
        }
        sendListener.onSend(content);
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    public void switchToKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        setPanelShown(true);
    }

    public void hidePanel() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Focus is cleared after the keyboard is hidden; the focus listener ignores the loss, so
        // the setPanelShown(false) call below is what reports it.
        editText.clearFocus();
        setPanelShown(false);
    }

    public void collapse(boolean immediately) {
        hidePanel();
    }

    /**
     * Closes the box; clear also empties it (after a comment was sent).
     */
    public void resetInput(boolean clear) {
        if (clear) {
            editText.setText("");
        }
        hidePanel();
    }

    private void setPanelShown(boolean shown) {
        // Repeated calls with the same state return early, so switchToKeyboard after a focus gain
        // does not report "shown" twice.
        if (panelShown == shown) {
            return;
        }
        panelShown = shown;
        if (inputListener != null) {
            inputListener.onInputStateChanged(shown);
        }
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable text = editText.getText();
        // The start is clamped into the text so an insert from a stale position cannot go past the
        // end; the cursor is then placed after the inserted length, capped at the new text length.
        int at = Math.max(0, Math.min(start, text.length()));
        text.insert(at, content);
        editText.setSelection(Math.min(at + length, text.length()));
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable text = editText.getText();
        int from = Math.max(0, Math.min(start, text.length()));
        // Both ends are clamped into the text and the end is kept no lower than the start; for
        // start 2 and length 5 in a 4-character text, from is 2 and to is min(6, 4) = 4, so
        // delete(2, 4) runs.
        int to = Math.max(from, Math.min(start + length - 1, text.length()));
        text.delete(from, to);
    }

    public interface CommentInputListener {
        void onInputStateChanged(boolean show);
    }

    public interface CommentSendListener {
        void onSend(String content);
    }
}
