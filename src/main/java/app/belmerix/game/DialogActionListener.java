/*
 * Dialog button listener whose behavior is fixed at construction by an action code; the clicked
 * button's which value is ignored, so one instance acts the same for any button.
 */
package app.belmerix.game;

import android.content.DialogInterface;

import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment;

/**
 * Handles both dialog buttons: action 0 resets the arena and continues, any other action
 * closes the app.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // A new fragment instance is created only to call its reset; it is never shown or
                // attached to the activity here.
                BelmeRixArenaFragment drunkMe = new BelmeRixArenaFragment();
                drunkMe.resetGameState();
                activity.navigateUpOrFinish();
                break;
            }
            default:{
                // finishAffinity closes this activity and all activities below it in the current
                // task that share its affinity.
                activity.finishAffinity();
            }
        }
    }
}
