/*
 * Shows the splash layout, fades in its root layout and moves its image using resource animations,
 * then creates a SplashMusicThread with this activity and starts it. The window is switched to a
 * 32-bit RGBA format once it is attached.
 */
package com.belmerix.belmerix.belmerix.toplevel

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import app.belmerix.game.SplashMusicThread

import com.belmerix.belmerix.belmerix.R

@SuppressLint("CustomSplashScreen")
class Splashscreen : Activity()
{
    /**
     * Assigned only in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splashTimer: SplashMusicThread
    var splashImageView: ImageView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requests a 32-bit RGBA surface for the window as soon as it is attached.
        window.setFormat(PixelFormat.RGBA_8888)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)

        // animate the view change
        val alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha)
        alphaAnim.reset()
        val layout = findViewById<LinearLayout>(R.id.splashScreenLinearLayout)
        // Any animation still attached to the layout is cleared, so the fade starts from its first
        // frame.
        layout.clearAnimation()
        layout.startAnimation(alphaAnim)

        // move image
        val transAnimation = AnimationUtils.loadAnimation(this, R.anim.translate)
        transAnimation.reset()
        splashImageView = findViewById<ImageView>(R.id.splashImageView)
        splashImageView!!.clearAnimation()
        splashImageView!!.startAnimation(transAnimation)

        // create and start the splash screen thread
        splashTimer = SplashMusicThread(this)
        splashTimer.start()
    }

    override fun onStart() {
        super.onStart()
    }
}
