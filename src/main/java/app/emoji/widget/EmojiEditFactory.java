/*
 * Only the holder fields are declared: the volatile instance makes a set value visible to every
 * thread, and lock is what creation synchronizes on.
 */
package app.emoji.widget;

import android.text.Editable;

/**
 * Editable factory shared by every EditText that EmojiEditTextHelper sets up; created once, under
 * the lock.
 */
public final class EmojiEditFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditFactory instance;
}
