/*
 * Handles a tap on an avatar image by resolving the drawable named in its tag and storing it, plus
 * its correct and incorrect variations, on the player. It then closes the holder's avatar dialog,
 * slides the avatar view right, and hands the animation's end to PlayerAnimationEndListener.
 */
package app.ui.avatar

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.avatar.AvatarHelperDW
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerAnimationEndListener
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment

class AvatarClickListener(val fragment: PlayerPropertiesInputFragment, val player: Player, val holder: PlayerPropertiesInputFragment.AvatarClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        val image = v as ImageView
        // The image's tag holds the name of the chosen drawable
        fragment.imgID = fragment.resources.getIdentifier(image.tag as String, "drawable", fragment.activity.packageName)
        player.drawableID = fragment.imgID
        // The variations are looked up twice with the same id, and each !! throws if the helper
        // instance or the variations for that id are null.
        player.drawableIDcorrect = AvatarHelperDW.getInstance()!!.getVariations(fragment.imgID)!!.correct
        player.drawableIDincorrect = AvatarHelperDW.getInstance()!!.getVariations(fragment.imgID)!!.incorrect
        // Clearing the reference after dismissing means a later click will not dismiss the same
        // dialog again.
        if (holder!!.avatarDialog != null) {
            holder!!.avatarDialog!!.dismiss()
            holder!!.avatarDialog = null
        }
        val animSlide = AnimationUtils.loadAnimation(fragment.activity,
                R.anim.move_right)
        holder!!.avatarView!!.startAnimation(animSlide)
        animSlide.setAnimationListener(PlayerAnimationEndListener(holder,fragment))
    }
}
