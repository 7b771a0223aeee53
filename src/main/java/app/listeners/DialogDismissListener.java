/*
 * Offers eight preset instances, tagged with indexes 0 to 7, for use as a dialog button listener.
 * The index is kept on the instance, but onClick ignores it, just as it ignores the pressed
 * button.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Dismiss-only click handler shared by dialogs on several screens. It dismisses the dialog,
 * whichever button was pressed.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final static DialogDismissListener BALL_GENERATOR = new DialogDismissListener(0);
    public final static DialogDismissListener BALL_ARENA = new DialogDismissListener(1);
    public final static DialogDismissListener BALL_PROPERTIES = new DialogDismissListener(2);
    public final static DialogDismissListener BALL_RESULTS = new DialogDismissListener(3);
    public final static DialogDismissListener WORLD_ARENA_ALT = new DialogDismissListener(4);
    public final static DialogDismissListener WORLD_ARENA = new DialogDismissListener(5);
    public final static DialogDismissListener WORLD_RESULTS = new DialogDismissListener(6);
    public final static DialogDismissListener WORLD_PROPERTIES = new DialogDismissListener(7);

    public DialogDismissListener(int index) {
        this.index = index;
    }

    /**
     * Set once in the constructor and not read by onClick, so listeners with different indexes
     * behave identically.
     */
    public final int index;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
