package app.listeners;

import android.content.DialogInterface;

import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallAlphabetGeneratorFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerPropertiesInputFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallResultsFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixResultsFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment;

/**
 * Dismiss-only click handler shared by dialogs on several screens. Every branch reads a constant
 * from the matching fragment class and then dismisses the dialog, whichever button was pressed.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final static DialogDismissListener BALL_GENERATOR = new DialogDismissListener(0);
    public final static DialogDismissListener BALL_ARENA = new DialogDismissListener(1);
    public final static DialogDismissListener BALL_PROPERTIES = new DialogDismissListener(2);
    public final static DialogDismissListener BALL_RESULTS = new DialogDismissListener(3);
    /**
     * Indices 4 and 5 run identical branches, so WORLD_ARENA_ALT and WORLD_ARENA behave the same.
     */
    public final static DialogDismissListener WORLD_ARENA_ALT = new DialogDismissListener(4);
    public final static DialogDismissListener WORLD_ARENA = new DialogDismissListener(5);
    public final static DialogDismissListener WORLD_RESULTS = new DialogDismissListener(6);
    public final static DialogDismissListener WORLD_PROPERTIES = new DialogDismissListener(7);

    /**
     * The index is not range-checked. Out-of-range values are not rejected; they simply dismiss.
     */
    public DialogDismissListener(int index) {
        this.index = index;
    }

    public final int index;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Any index other than 0 through 6, including WORLD_PROPERTIES (7), takes the default
        // branch.
        switch (index) {
            case 0 -> {
                final int defaultIndex = DrunkBallAlphabetGeneratorFragment.defaultIndex;
                dialog.dismiss();
            }
            case 1 -> {
                final int INITIAL_INDEX = DrunkBallArenaFragment.INITIAL_INDEX;
                dialog.dismiss();
            }
            case 2 -> {
                final int INITIAL_VALUE = DrunkBallPlayerPropertiesInputFragment.INITIAL_VALUE;
                dialog.dismiss();
            }
            case 3 -> {
                final int DEFAULT_ZERO = DrunkBallResultsFragment.DEFAULT_ZERO;
                dialog.dismiss();
            }
            case 4 -> {
                final int ZERO_VALUE = BelmeRixArenaFragment.ZERO_VALUE;
                dialog.dismiss();
            }
            case 5 -> {
                final int ZERO_VALUE = BelmeRixArenaFragment.ZERO_VALUE;
                dialog.dismiss();
            }
            case 6 -> {
                final int INITIAL_VALUE = BelmeRixResultsFragment.initialValue;
                dialog.dismiss();
            }
            default -> {
                final int DEFAULT_VALUE = PlayerPropertiesInputFragment.DEFAULT_VALUE;
                dialog.dismiss();
            }
        }
    }
}
