package com.belmerix.belmerix.belmerix.ui.belmerix;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 *
 * Animation listener that swaps the avatar image
 * once its animation ends and starts the move-left animation
 *
 *
 * */
public final class PlayerAnimationEndListener implements Animation.AnimationListener {
   /**
    * Empty function called when the animation is
    * repeated.
    *
    * @param animation the animation
    * */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Empty function called when the animation is
     * started.
     *
     * @param animation the animation
     * */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    /**
     * Called when the animation has ended
     * @param animation the animation
     * */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Swaps the image before starting move_left, so the incoming animation shows the new
        // avatar.
        ImageView avatarView = this.holder.avatarView;
        Intrinsics.checkNotNull(avatarView);
        // imgID is read from the fragment when the animation ends. The latest choice is
        // used even if it changed during the animation.
        avatarView.setImageDrawable(this.fragment.getResources().getDrawable(this.fragment.imgID));
        MainActivity activity = this.fragment.activity;
        // Throws if the fragment's activity is not yet set. By then the image has already been
        // swapped.
        if (activity == null) {
            Intrinsics.throwUninitializedProperty("activity");
            throw null;
        }

        Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.move_left);
        avatarView = this.holder.avatarView;
        Intrinsics.checkNotNull(avatarView);
        avatarView.startAnimation(inAnim);
    }

    /**
     * Holds no drawable id of its own and relies on the fragment's current imgID field.
     */
    public PlayerAnimationEndListener(PlayerPropertiesInputFragment.AvatarClickListener holder, PlayerPropertiesInputFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }



    public final PlayerPropertiesInputFragment.AvatarClickListener holder;

    public final PlayerPropertiesInputFragment fragment;

}
