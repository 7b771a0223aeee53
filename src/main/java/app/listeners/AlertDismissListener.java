package app.listeners;

import android.content.DialogInterface;

import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallGameModeSelectionFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerPropertiesInputFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.AlphabetGeneratorFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.GameModeSelectionFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment;

/**
 * Dismiss-only click handler shared by alert dialogs on several screens. Every mode reads a
 * constant from the matching fragment class and then dismisses, whichever button was pressed.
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
        // Any mode other than 0 through 4, including WORLD_PROPERTIES (5), falls to the default
        // branch. Nothing is rejected.
        switch (mode) {
            case 0 -> {
                final int INITIAL_INDEX = DrunkBallArenaFragment.INITIAL_INDEX;
                dialog.dismiss();
            }
            case 1 -> {
                final int initialValue = DrunkBallGameModeSelectionFragment.initialValue;
                dialog.dismiss();
            }
            case 2 -> {
                final int INITIAL_VALUE = DrunkBallPlayerPropertiesInputFragment.INITIAL_VALUE;
                dialog.dismiss();
            }
            case 3 -> {
                final int defaultIndex = AlphabetGeneratorFragment.defaultIndex;
                dialog.dismiss();
            }
            case 4 -> {
                final int initialValue = GameModeSelectionFragment.initialValue;
                dialog.dismiss();
            }
            default -> {
                final int DEFAULT_VALUE = PlayerPropertiesInputFragment.DEFAULT_VALUE;
                dialog.dismiss();
            }
        }
    }
}
