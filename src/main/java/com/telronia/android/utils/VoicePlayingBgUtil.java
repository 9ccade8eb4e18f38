/*
 * Only one tick chain runs at a time. voicePlay starts it at frame 0, each tick reposts itself,
 * and stopPlay removes it and puts the view back to full opacity.
 */
package com.telronia.android.utils;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Pulses the "playing" icon of a voice row (three alpha steps, 300 ms apart) on the given
 * handler until stopPlay.
 */
public class VoicePlayingBgUtil {
    private static final float[] STEPS = {0.3f, 0.65f, 1f};
    private static final long FRAME_MS = 300;

    private final Handler handler;
    private ImageView imageView;
    private int frame = 0;
    private boolean playing = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that finds playing off or no view ends the chain without reposting.
            if (!playing || imageView == null) {
                return;
            }
            imageView.setAlpha(STEPS[frame]);
            // Frames cycle 0, 1, 2, 0, so the alpha steps through 0.3, 0.65 and 1, then repeats.
            frame = (frame + 1) % STEPS.length;
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public VoicePlayingBgUtil(Handler handler) {
        this.handler = handler;
    }

    public void setImageView(ImageView imageView) {
        // Switching views puts the old view back to full opacity so it is not left part-faded.
        if (this.imageView != null && this.imageView != imageView) {
            this.imageView.setAlpha(1f);
        }
        this.imageView = imageView;
    }

    public void voicePlay() {
        // Returning early keeps a second chain from starting, which would double the pulse rate.
        if (playing) {
            return;
        }
        playing = true;
        frame = 0;
        handler.post(tick);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(tick);
        if (imageView != null) {
            imageView.setAlpha(1f);
        }
    }
}
