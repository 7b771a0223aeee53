/*
 * Dialog button listener whose click does nothing beyond the dialog's own closing; it keeps the
 * main activity it was given in a public field.
 */
package app.belmerix.game;

import android.content.DialogInterface;

import com.belmerix.belmerix.belmerix.toplevel.MainActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes itself; nothing else happens.
    }
}
