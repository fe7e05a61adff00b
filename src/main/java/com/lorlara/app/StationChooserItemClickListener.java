/*
 * Binds one Station to a click listener so that clicking the bound view calls
 * StationAdapter.onStationClicked with that station and the clicked view.
 */
package com.lorlara.app;

import android.view.View;

import com.lorlara.domain.Station;

final class StationChooserItemClickListener implements View.OnClickListener {
    private final StationChooserFragment.StationAdapter callback;
    /**
     * The station is fixed at creation, so a view that should report a different station needs a
     * new listener.
     */
    private final Station station;

    private StationChooserItemClickListener(StationChooserFragment.StationAdapter stationAdapter, Station station) {
        this.callback = stationAdapter;
        this.station = station;
    }

    public static View.OnClickListener create(StationChooserFragment.StationAdapter stationAdapter, Station station) {
        return new StationChooserItemClickListener(stationAdapter, station);
    }

    @Override
    public void onClick(View view) {
        this.callback.onStationClicked(this.station, view);
    }
}
