package com.belmerix.belmerix.belmerix.ui.drunkball;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;

import intrinsics.Assertions;

import refs.IntRef;

/**
 *
 * Listener that swaps the avatar image once its
 * animation ends and starts the move-left animation.
 *
 *
 * */
public final class DrunkBallAnimationEndListener implements Animation.AnimationListener {

    /**
     *
     * on animation repeat
     *
     *
     * */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        Assertions.checkNotNullParameter(animation, "animation");
    }

    /**
     *
     * on animation start
     *
     *
     * */
    @Override
    public final void onAnimationStart(Animation animation) {
        Assertions.checkNotNullParameter(animation, "animation");
    }

    /**
     *
     * When the animation ends
     *
     *
     * @param animation the animation
     * */
    @Override
    public final void onAnimationEnd(Animation animation) {
        Assertions.checkNotNullParameter(animation, "animation");
        // Runs when the outgoing animation ends. It swaps the picture first so the move-left
        // animation shows the new avatar.
        ImageView avatarView = this.holder.avatarView;
        Assertions.checkNotNull(avatarView);
        // avatarRef.value is read now, not when the listener was made. Changes to the IntRef
        // before the animation ends therefore take effect.
        avatarView.setImageDrawable(this.fragment.s().getDrawable(this.avatarRef.value));
        MainActivity activity = this.fragment.activity;
        // The fragment's activity must be set. Otherwise this throws after the image swap and
        // before the new animation starts.
        if (activity == null) {
            Assertions.throwUninitializedProperty("activity");
            throw null;
        }

        Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.move_left);
        avatarView = this.holder.avatarView;
        Assertions.checkNotNull(avatarView);
        avatarView.startAnimation(inAnim);
    }

    /**
     * The IntRef is held by reference, so the caller can still change the chosen drawable id after
     * creating the listener.
     */
    public DrunkBallAnimationEndListener(DrunkBallPlayerPropertiesInputFragment.AvatarPickerClickListener holder, DrunkBallPlayerPropertiesInputFragment fragment, IntRef avatarRef) {
        this.holder = holder;
        this.fragment = fragment;
        this.avatarRef = avatarRef;
    }



    public final DrunkBallPlayerPropertiesInputFragment.AvatarPickerClickListener holder;

    public final DrunkBallPlayerPropertiesInputFragment fragment;

    public final IntRef avatarRef;
}
