package com.belmerix.belmerix.belmerix.ui.drunkball;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref.IntRef;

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
    }

    /**
     *
     * on animation start
     *
     *
     * */
    @Override
    public final void onAnimationStart(Animation animation) {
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
        // Runs when the outgoing animation ends. It swaps the picture first so the move-left
        // animation shows the new avatar.
        ImageView avatarView = this.holder.avatarView;
        Intrinsics.checkNotNull(avatarView);
        // avatarRef.element is read now, not when the listener was made. Changes to the IntRef
        // before the animation ends therefore take effect.
        avatarView.setImageDrawable(this.fragment.getResources().getDrawable(this.avatarRef.element));
        MainActivity activity = this.fragment.activity;
        // The fragment's activity must be set. Otherwise this throws after the image swap and
        // before the new animation starts.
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
