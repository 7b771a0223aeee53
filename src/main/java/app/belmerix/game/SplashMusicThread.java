package app.belmerix.game;

import android.content.Intent;
import android.media.MediaPlayer;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.belmerix.belmerix.belmerix.toplevel.Splashscreen;

public final class SplashMusicThread extends Thread {

    public final Splashscreen splashscreen;

    public SplashMusicThread(Splashscreen splashscreen) {
        super();
        this.splashscreen = splashscreen;
    }


    @Override
    public final void run() {
        // The finally block closes the splash even when interrupted; in that case MainActivity is
        // never started.
        try {
            // Playback is started but not awaited, so only the sleep loop sets the splash length.
            // The player releases itself when the sound has played.
            MediaPlayer player = MediaPlayer.create(splashscreen.getApplicationContext(), R.raw.belmerix_welcome_to_belmerix);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();

            // Thread will sleep for 5 seconds
            int waited = 0;
            // 50 steps of 100 ms add up to 5000 ms.
            while (waited < 5000) {
                Thread.sleep(100);
                waited += 100;
            }

           Intent intent = new Intent( splashscreen, MainActivity.class);
            intent.setFlags ( Intent.FLAG_ACTIVITY_NO_ANIMATION);
            splashscreen.startActivity(intent);
            // close this activity
            splashscreen.finish();

        } catch (InterruptedException ignore) {
        } finally {
            // Close splash activity
            splashscreen.finish();
        }
    }
}
