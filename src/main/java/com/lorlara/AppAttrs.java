package com.lorlara;

import com.prostreaming.novastar.R;

/**
 * Styleables of the app's custom views, in the order their indices are read.
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class PlaybackStyleable {
        /**
         * Index 0: the button size, small or large.
         */
        public static final int[] playback_button = { R.attr.playback_button_size };

        private PlaybackStyleable() {
        }
    }
}
