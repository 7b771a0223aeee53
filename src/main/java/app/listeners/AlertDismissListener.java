package app.listeners;

import android.content.DialogInterface;

/**
 * Dismiss-only click handler shared by alert dialogs on several screens. Every mode dismisses,
 * whichever button was pressed.
 */
public final class AlertDismissListener implements DialogInterface.OnClickListener {
    //region constants
    public static final AlertDismissListener ARENA_QUIT = new AlertDismissListener(0);
    public static final AlertDismissListener BALL_MODE_SELECTION = new AlertDismissListener(1);
    /**
     * BALL_PROPERTIES here and DialogDismissListener.BALL_PROPERTIES are separate objects with the
     * same dismiss-only effect.
     */
    public static final AlertDismissListener BALL_PROPERTIES = new AlertDismissListener(2);
    public static final AlertDismissListener ALPHABET_GENERATOR = new AlertDismissListener(3);
    public static final AlertDismissListener WORLD_MODE_SELECTION = new AlertDismissListener(4);
    public static final AlertDismissListener WORLD_PROPERTIES = new AlertDismissListener(5);
    //endregion

    //region properties
    public final int mode;
    //endregion
    public AlertDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
