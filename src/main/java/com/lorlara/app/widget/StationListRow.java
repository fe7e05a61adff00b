/*
 * List row for a station, whose artwork comes from the loader's station image request for that
 * station.
 */
package com.lorlara.app.widget;

import android.content.Context;

import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;

public class StationListRow extends ListRow<Station> {

    public StationListRow(final Context context) {
        super(context);
    }

    @Override
    protected void loadImage(final ArtworkLoader imageLoader, final Station item) {
        imageLoader.showStation(item);
    }

}
