/*
 * Runs on each edit of the TextView. Returning null keeps the typed characters as they are;
 * otherwise the returned text replaces the inserted range.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Input filter that lets EmojiCompat replace emoji in typed text. Text passes unchanged while
 * EmojiCompat is not configured or not loaded.
 */
public final class EmojiFilter implements InputFilter {
    public final TextView textView;

    public EmojiFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Edit mode is the layout preview. EmojiCompat.process throws unless the font has loaded,
        // so text is left alone until it is configured and loaded.
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return null;
        }
        // Only the inserted range from start to end is processed; dest, the text already present,
        // is not touched.
        return EmojiCompat.get().process(source.subSequence(start, end));
    }
}
