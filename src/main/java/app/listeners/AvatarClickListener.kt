/*
 * Handles a tap on an avatar in the DrunkBall picker. The image's tag string is resolved to a
 * drawable ID and stored on the player, with its correct and incorrect variants from
 * AvatarHelperDB. The picker dialog in holder is then closed and holder's avatar view animates,
 * and the animation end listener receives the ID in an IntRef.
 */
package app.listeners

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.avatar.AvatarHelperDB
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallAnimationEndListener
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerPropertiesInputFragment
import kotlin.jvm.internal.Ref.IntRef

class AvatarClickListener(

    private val fragment: DrunkBallPlayerPropertiesInputFragment,
    private val player: Player,
    private val holder: DrunkBallPlayerPropertiesInputFragment.AvatarPickerClickListener

) : View.OnClickListener {


    override fun onClick(view: View?) {

        // The view must be an ImageView tagged with a String, or these casts throw
        // ClassCastException.
        val imageRef: ImageView = view as ImageView
        val drawableID = IntRef()
        var animation: Animation

        // Init drawable ID with this line
        drawableID.element = fragment.resources.getIdentifier(imageRef.tag as String, "drawable", fragment.activity!!.packageName)

        //---set the class fields up--->
        player.drawableID = drawableID.element

        // The !! calls throw if AvatarHelperDB or its entry for this ID is null.
        player.drawableIDcorrect = AvatarHelperDB.getInstance()!!.getVariations(drawableID.element)!!.correct

        player.drawableIDincorrect= AvatarHelperDB.getInstance()!!.getVariations(drawableID.element)!!.incorrect

        // Finally dismiss dialog
        if (holder.avatarDialog != null) {

            holder.avatarDialog!!.dismiss()
            holder.avatarDialog = null
        }
        animation = AnimationUtils.loadAnimation(fragment.activity!!, R.anim.move_right)

        holder.avatarView!!.startAnimation(animation)

        // Set listener on animation end
        animation.setAnimationListener(DrunkBallAnimationEndListener(holder, fragment, drawableID))
    }
}
