/*
 * Opens the How To Play explanation screen from either option. Each option puts a different "htp"
 * string in the bundle: "1" for type 0 and "3" for any other type.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallHowToPlayFragment;

import androidx.navigation.NavController;

/**
 * Listeners for Drunkball "How To Play" options.
 */
public final class HowToPlayOptionListener implements View.OnClickListener
{
    public final int type;
    public final DrunkBallHowToPlayFragment fragment;

    public HowToPlayOptionListener(DrunkBallHowToPlayFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0:
            {
                NavController navController = fragment.activity.getNavController();
                Bundle bundle = new Bundle();
                // "htp" is the same label DrunkBallHowToPlayExplanationFragmentArgs prints, and
                // "1" matches that class's default.
                bundle.putString("htp", "1");
                navController.navigate(R.id.action_drunkBallHowToPlayFragment_to_drunkBallHowToPlayExplanationFragment, bundle);
                break;
            }
            default:
            {
                NavController navController = fragment.activity.getNavController();
                Bundle bundle = new Bundle();
                // Every type other than 0 passes "3".
                bundle.putString("htp", "3");
                navController.navigate(R.id.action_drunkBallHowToPlayFragment_to_drunkBallHowToPlayExplanationFragment, bundle);
                break;
            }
        }
    }
}
