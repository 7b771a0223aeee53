/*
 * Stateless dismiss listener shared through the static instance; on dismissal it calls dismiss on
 * the same dialog again.
 */
package app.belmerix.game;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnDismissListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
