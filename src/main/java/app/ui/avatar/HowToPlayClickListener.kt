/*
 * Both indexes follow the same navigation action; they differ only in the "htp" string passed in
 * the Bundle.
 */
package app.ui.avatar

import android.os.Bundle
import android.view.View
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixHowToPlayFragment

/**
 * Drunk World how to play: index 0 opens the explanation page "1" (rules), any other index page
 * "3" (drinking rules). Page "2" is opened by FragmentClickListener2.
 */
class HowToPlayClickListener(private val fragment: BelmeRixHowToPlayFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val bundle = Bundle()
        // The page is passed as a string, not an int.
        bundle.putString("htp", if (index == 0) "1" else "3")
        fragment.activity.navController.navigate(
            R.id.action_belmeRixHowToPlayFragment_to_belmeRixHowToPlayExplanationFragment, bundle)
    }
}
