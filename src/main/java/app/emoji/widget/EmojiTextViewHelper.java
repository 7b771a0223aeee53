/*
 * Adds emoji rendering to a TextView through two mechanisms: an input filter appended to the
 * view's filters and a transformation method wrapping the existing one. The outer helper delegates
 * to a conditional wrapper, which forwards to the filter helper only once EmojiCompat is
 * configured. Before that, filter requests return the array unchanged, transformation updates do
 * nothing and setEnabled only records the flag. The filter helper adds or removes its pieces based
 * on its enabled flag, which starts true.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

/**
 * Helper class to handle emoji transformation and filter for a given {@link TextView} instance.
 *
 */
public final class EmojiTextViewHelper {

    /**
     * Typed as the base class, so callers go through the three overridable methods only.
     */
    public final TextViewHelperBase helper;

    /**
     * Constructor.
     *
     * @param textView the {@link TextView} instance. Cannot be {@code null}
     */
    public EmojiTextViewHelper(final TextView textView) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // Checking the configured state on every call lets the helper start working once
        // EmojiCompat is set up later, without being rebuilt.
        this.helper = new ConditionalTextViewHelper(textView);
    }

    /**
     * Helper that skips emoji handling while EmojiCompat is not configured.
     */
    public static final class ConditionalTextViewHelper extends TextViewHelperBase {

        /**
         * Owns the actual filter and transformation logic; this class only decides whether to call
         * it.
         */
        public final TextViewFilterHelper delegate;

        public ConditionalTextViewHelper(final TextView textView) {
            delegate = new TextViewFilterHelper(textView);
        }


       @Override
        public final InputFilter[] processFilters(InputFilter[] filters) {
            if (isBypassed()) {
                return filters;
            }
            return delegate.processFilters(filters);
        }

       @Override
        public final void updateTransformation(boolean focussable) {
           if (isBypassed()) {
                return;
           }
           delegate.updateTransformation(focussable);
        }


        public final boolean isBypassed() {
            // emoji checks are skipped until EmojiCompat is configured
            return !EmojiCompat.isConfigured();
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // if emoji checks are bypassed, only the enabled book-keeping is done in the delegate
            if (isBypassed()) {
                // Recording the flag keeps the delegate's state current, so later calls made after
                // configuration add or remove the filter and transformation as requested.
                delegate.enabled = enabled;
            } else {
                delegate.setEnabled(enabled);
            }
        }
    }

    /**
     * Helper methods to call mutative methods on TextView and filters
     */
    public static final class TextViewFilterHelper extends TextViewHelperBase {

        public final TextView textView;
        public final EmojiFilter emojiFilter;

        /**
         * Read by both the transformation and the filter logic; setEnabled changes it and then
         * reapplies both.
         */
        public boolean enabled;

        public TextViewFilterHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiFilter(textView);
        }

        @Override
        public final void updateTransformation(boolean focussable) {
            // A non-focusable view keeps its current transformation method untouched.
            if (focussable) {
                applyTransformationMethod();
            }
        }

        @Override
        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Transformation is updated first, then the view's current filter array is passed
            // through processFilters and set back, so both reflect the new flag.
            applyTransformationMethod();

            final InputFilter[] filters = textView.getFilters();
            final InputFilter[] newFilter = processFilters(filters);
            textView.setFilters(newFilter);
        }

        public final void applyTransformationMethod() {
            final TransformationMethod existingTransformationMethod =
                    textView.getTransformationMethod();
            final TransformationMethod newTransformationMethod;
            if (enabled) {
                // An existing emoji wrapper is kept to avoid double wrapping. A password
                // transformation is left as is, so masked text is not replaced by emoji
                // processing.
                if ((existingTransformationMethod instanceof EmojiTransformation)
                        || (existingTransformationMethod instanceof PasswordTransformationMethod)) {
                    newTransformationMethod = existingTransformationMethod;
                } else {
                    // Wraps the previous method, which may be null, so disabling can restore it
                    // later.
                    newTransformationMethod = new EmojiTransformation(
                            existingTransformationMethod);
                }
            } else {
                if (existingTransformationMethod instanceof EmojiTransformation) {
                    // Unwrapping restores exactly the method that was wrapped, including null.
                    newTransformationMethod = ((EmojiTransformation)
                            existingTransformationMethod).original;
                } else {
                    newTransformationMethod = existingTransformationMethod;
                }
            }
            textView.setTransformationMethod(newTransformationMethod);
        }

        @Override
        public final InputFilter[] processFilters(InputFilter[] filters) {
            if (enabled) {
                final int count = filters.length;
                for (InputFilter filter : filters) {
                    // Identity comparison means only this helper's own filter counts as present,
                    // so calling this twice does not add it twice.
                    if (filter == emojiFilter) {
                        return filters;
                    }
                }

                // Example: filters [A, B] give count 2, a new array of length 3, and the result
                // [A, B, emojiFilter]; the input array is not modified.
                final InputFilter[] newFilters = new InputFilter[count + 1];
                System.arraycopy(filters, 0, newFilters, 0, count);
                newFilters[count] = emojiFilter;
                return newFilters;
            } else {
                // clean up the filters, and apply if required
                // Scan to find the number of instances of emojiFilters
                final SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
                for (int i = 0; i < filters.length; i++) {
                    final InputFilter filter = filters[i];
                    // Removes any EmojiFilter by type, including filters created by another
                    // helper, not only this one.
                    if (filter instanceof EmojiFilter) {
                        sparseArray.put(i, filter);
                    }
                }
                // With no emoji filter present, the same array object is returned and no copy is
                // made.
                if (sparseArray.size() == 0) {
                    return filters;
                }

                // Create the reduced filter array and fill it
                final int count = filters.length;
                // Example: [A, E1, B, E2] records indices 1 and 3, so the new length is 4 - 2 = 2,
                // and the copy loop skips those indices to give [A, B].
                final InputFilter[] newFilters = new InputFilter[filters.length
                        - sparseArray.size()];
                int targetPointer = 0;
                for (int i = 0; i < count; i++) {
                    if (sparseArray.indexOfKey(i) < 0) {
                        newFilters[targetPointer++] = filters[i];
                    }
                }
                return newFilters;
            }
        }

    }

    /**
     * Each base method throws a NullPointerException via throw null, so a subclass must override
     * every method it is called through.
     */
    public static class TextViewHelperBase {
        public void updateTransformation(boolean focussable) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public InputFilter[] processFilters(InputFilter[] filters) {
            throw null;
        }
    }
}
