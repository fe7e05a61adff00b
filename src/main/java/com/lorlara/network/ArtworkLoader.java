/*
 * Shows artwork through Glide: station images and album-art requests all load into one shared
 * bitmap target, and results reach a single listener tagged as station or album art. pendingModel
 * records what was last asked for and currentModel what last finished, so asking again for the
 * model already shown skips the reload. Album requests without a song, and failures without an
 * error drawable, fall back to the selected station's image. clearCaches clears memory at once and
 * the disk cache on a separate thread.
 */
package com.lorlara.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.domain.request.AlbumArtLargeRequest;
import com.lorlara.domain.request.AlbumArtRequest;
import com.lorlara.domain.request.AlbumArtThumbnailRequest;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.BitmapUtils;
import com.lorlara.util.RoundedCornersTransformation;
import com.prostreaming.novastar.R;

import java.util.Objects;

public class ArtworkLoader {

    private final Context appContext;
    private final PlaybackController radioSource;
    /**
     * A single target serves every load, so a new load into it replaces whatever Glide was still
     * loading there, and both model fields describe loads into it.
     */
    private final ArtworkTarget target = new ArtworkTarget();

    private ArtworkListener listener;

    /**
     * The model whose bitmap last reached onResourceReady; reset nulls it so the next show call
     * loads again.
     */
    private Object currentModel;
    /**
     * Set just before each load and read by the target callbacks to tell station art from album
     * art, then cleared.
     */
    private Object pendingModel;

    private int placeholderResId;
    private RoundedCornersTransformation roundedTransform;


    public ArtworkLoader(Context context, PlaybackController radioSource) {
        this.appContext = context.getApplicationContext();
        this.radioSource = radioSource;
        // Multi-station radios default to a generic station icon and single-station radios to the
        // radio logo; setPlaceholder can override either.
        if (radioSource.getRadio().isMultiStation()) {
            placeholderResId = R.drawable.ic_station_default;
        } else {
            placeholderResId = R.drawable.logo_radio;
        }
    }

    public void setListener(ArtworkListener listener) {
        this.listener = listener;
    }

    public void setRounded(boolean isRounded) {
        setRoundedCorners(isRounded, 0);
    }

    public void setRoundedCorners(boolean isRounded, int bottom) {
        // Only later loads pick up a change, because the transformation is read when each load is
        // built.
        if (isRounded) {
            roundedTransform = new RoundedCornersTransformation(appContext, 40, 1, bottom);
        } else {
            roundedTransform = null;
        }
    }

    public void setPlaceholder(int resId) {
        this.placeholderResId = resId;
    }

    public void reset() {
        clearTarget();
        currentModel = null;
    }

    public void clearTarget() {
        Glide.clear(target);
    }

    public void showRadioDefault() {
        showStation(radioSource.getSelectedStation());
    }

    public void showStation(Station station) {
        // Station does not override equals, so only the same instance matches; a match clears the
        // target's current request and nothing is reloaded or reported.
        if (Objects.equals(currentModel, station)) {
            clearTarget();
            return;
        }
        pendingModel = station;
        if (station != null && !TextUtils.isEmpty(station.imageUrl)) {
            // The placeholder shows while the station image loads.
            loadModel(station.imageUrl, placeholderResId);
        } else {
            // With no station image URL, the placeholder drawable itself is loaded as the model,
            // with no separate placeholder.
            loadModel(placeholderResId, 0);
        }
    }

    public void showAlbumDefault() {
        showAlbumArtThumbnail(radioSource.getNowPlayingSong());
    }

    public void showAlbumArtThumbnail(Song song) {
        loadRequest(new AlbumArtThumbnailRequest(song));
    }

    public void showAlbumLargeDefault() {
        showAlbumArtLarge(radioSource.getNowPlayingSong());
    }

    public void showAlbumArtLarge(Song song) {
        loadRequest(new AlbumArtLargeRequest(song));
    }

    public void clearCaches() {
        Glide.get(appContext).clearMemory();
        // The disk cache is cleared on a new thread because clearDiskCache must run off the
        // calling thread.
        new Thread(CacheTrimTask.create(this)).start();
    }

    /**
     * Clears the disk cache. This method should be invoked on a background thread.
     */
    final void clearDiskCache() {
        Glide.get(appContext).clearDiskCache();
    }

    private void loadRequest(AlbumArtRequest request) {
        // Without a song there is no album art to look up, so the selected station's image is
        // shown.
        if (request.song == null) {
            showRadioDefault();
            return;
        }
        // Request equality uses type and song, so asking again for the thumbnail of an equal song
        // skips the reload.
        if (Objects.equals(currentModel, request)) {
            clearTarget();
            return;
        }
        pendingModel = request;
        // Album art loads with no placeholder, so the previous bitmap stays until the new one
        // arrives.
        loadModel(request, 0);
    }

    /**
     * The model can be a URL string, a drawable resource id or an AlbumArtRequest; the last goes
     * through the stream loader registered in GlideModule. A placeholder of 0 means none.
     */
    private void loadModel(Object model, int placeholder) {
        final BitmapTypeRequest<Object> builder = Glide.with(appContext)
                .load(model)
                .asBitmap();
        if (placeholder != 0) {
            builder.placeholder(placeholder);
        }
        if (roundedTransform != null) {
            builder.transform(roundedTransform);
        }
        builder.into(target);
    }

    private void notifyListener(ArtworkSource source, Bitmap bitmap) {
        if (listener != null) {
            listener.onArtworkLoaded(source, bitmap);
        }
    }

    public enum ArtworkSource {
        STATION, ALBUM_ART
    }

    public interface ArtworkListener {
        void onArtworkLoaded(ArtworkSource source, Bitmap bitmap);
    }

    private class ArtworkTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Only a Station pending model reports STATION; anything else, including null, reports
            // ALBUM_ART.
            final ArtworkSource source = pendingModel instanceof Station ? ArtworkSource.STATION : ArtworkSource.ALBUM_ART;
            // Only a successful load updates currentModel, so later requests for the same model
            // are skipped.
            currentModel = pendingModel;
            pendingModel = null;
            notifyListener(source, resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            final ArtworkSource source = pendingModel instanceof Station ? ArtworkSource.STATION : ArtworkSource.ALBUM_ART;
            // A failure leaves currentModel unchanged, so the model that failed can be requested
            // again.
            pendingModel = null;
            if (errorDrawable != null) {
                notifyListener(source, BitmapUtils.drawableToBitmap(errorDrawable));
            } else {
                // This fallback goes through showStation, so if the selected station is already
                // the current model it only clears the target.
                showRadioDefault();
            }
        }
    }
}
