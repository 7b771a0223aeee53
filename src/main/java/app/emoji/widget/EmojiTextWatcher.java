package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean skipEmojiCheck;
    public boolean enabled;
    public WeakEditTextCallback callback;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        skipEmojiCheck = false;
        enabled = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing runs while the view is drawn in the layout editor preview.
        if (editText.isInEditMode()) {
            return;
        }

        // Work continues only when enabled and either skipEmojiCheck is set or EmojiCompat is
        // configured. skipEmojiCheck is always false here.
        final boolean notInitialized = !(enabled && (skipEmojiCheck || EmojiCompat.isConfigured()));

        if (notInitialized) {
            return;
        }

        // Only insertions or same-length replacements in spannable text are processed, over start
        // to start + count. Deletions are skipped.
        if (before <= count && s instanceof Spannable) {
            final int end = start + count;

            int cachedLoadState = EmojiCompat.get().getLoadState();
            // A failed load leaves the text untouched.
            switch (cachedLoadState) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED: {
                    // loaded: process the changed range right away
                    EmojiCompat.get().process((Spannable) s,
                            start, end);
                    break;
                }
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    // not loaded yet: refresh once initialization finishes
                    if (callback == null) {
                        // One callback per watcher, created on first need and then reused. It is
                        // registered again on every such change.
                        callback = new WeakEditTextCallback(editText);
                    }

                    EmojiCompat.get().registerInitCallback(callback);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    public static final class WeakEditTextCallback extends

            EmojiCompat.InitCallback {

        /**
         * A weak reference keeps the pending callback from holding the EditText alive.
         */
        public final WeakReference<EditText> editTextRef;

        public WeakEditTextCallback(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public final void onInitialized() {
            refreshEmojis(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }

    public static void refreshEmojis(EditText editText, int loadState) {
        // Work happens only once loading has succeeded, and not once the EditText has been
        // collected.
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED || editText == null) {
            return;
        }

        if (!editText.isAttachedToWindow()) {
            return;
        }

        final Editable content = editText.getEditableText();
        // The selection is read before processing so it can be restored after the content spans
        // change.
        final int selectionStart = Selection.getSelectionStart(content);
        final int selectionEnd = Selection.getSelectionEnd(content);

        EmojiCompat.get().process(content);

        if (selectionStart >= 0 && selectionEnd >= 0) {
            // call setSelection() only in the valid range of offsets. -1 is not valid.
            Selection.setSelection(content, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            // if start is valid but end range is not, set selection with start
            Selection.setSelection(content, selectionStart);
        } else if (selectionEnd >= 0) {
            // if end is valid if start is not, set selection with end
            Selection.setSelection(content, selectionEnd);
        }
    }
}
