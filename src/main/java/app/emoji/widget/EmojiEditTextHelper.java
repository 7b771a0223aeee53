/*
 * Attaches emoji handling to one EditText: a text watcher processes edits, and all such EditTexts
 * share one editable factory. The factory is created lazily on first construction.
 */
package app.emoji.widget;

import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {
    public final EditTextHelperImpl helper;

    public EmojiEditTextHelper(EditText editText) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // Construction has side effects on the EditText, so each helper wires the view exactly
        // once.
        helper = new EditTextHelperImpl(editText);
    }

    public static final class EditTextHelperImpl extends EditTextHelperBase {

        public final EditText editText;
        public final EmojiTextWatcher watcher;

        public EditTextHelperImpl(EditText editText) {
            this.editText = editText;
            this.watcher = new EmojiTextWatcher(editText);
            // The watcher's text change callback processes each inserted range.
            this.editText.addTextChangedListener(watcher);
            // lazily create the shared editable factory
            if (EmojiEditFactory.instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from creating two factories.
                synchronized (EmojiEditFactory.lock) {
                    if (EmojiEditFactory.instance == null) {
                        EmojiEditFactory.instance = new EmojiEditFactory();
                    }
                }
            }
            // Every EditText wired by this helper gets the same factory instance.
            this.editText.setEditableFactory(EmojiEditFactory.instance);
        }

    }

    public static class EditTextHelperBase {
    }
}
