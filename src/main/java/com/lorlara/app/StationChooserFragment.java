/*
 * Fragment that lists the current radio's stations and reports the tapped one to its host
 * activity. Injected playback supplies the station list, the loader provider gives each row its
 * artwork loader, and the host, which must implement OnStationSelectedListener, receives the
 * choice. The list is padded at the top by the combined status bar and toolbar height.
 */
package com.lorlara.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lorlara.app.widget.StationListRow;
import com.lorlara.di.component.AppComponent;
import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

import javax.inject.Provider;

public class StationChooserFragment extends BaseRadioFragment {

    /**
     * Asked once per created row in the adapter, not once for the fragment.
     */
    protected Provider<ArtworkLoader> imageLoaderProvider;

    /**
     * The radio's stations are read on every bind and item count, so the list shows them as they
     * are at that moment.
     */
    protected PlaybackController playback;

    public static StationChooserFragment newInstance() {
        return new StationChooserFragment();
    }

    @BindView(R.id.station_chooser_recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Set from the host context in onAttach.
     */
    private OnStationSelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_chooser;
    }

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.station_selection_title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is logged, not rethrown, and leaves listener unset.
            listener = (OnStationSelectedListener) context;
        }catch (ClassCastException e) {
            Log.e("STATION_CHOOSER", context.getClass() + " must implement " + OnStationSelectedListener.class, e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding is the two heights added. For example, heights of 24 and 56 give 80, so the
        // first row starts below both bars.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        int toolbarHeight = ScreenUtils.getToolbarHeight(getContext());
        recyclerView.setPadding(0, statusBarHeight + toolbarHeight, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is an inner class and reads the fragment's playback, loader provider and
        // listener directly.
        recyclerView.setAdapter(new StationAdapter());
    }


    class StationAdapter extends RecyclerView.Adapter {

        private StationAdapter() {}

        // The raw adapter callbacks forward to the typed methods below
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleViewHolder((StationViewHolder) holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((StationViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStationViewHolder(parent, viewType);
        }

        public StationViewHolder createStationViewHolder(ViewGroup parent, int viewType) {
            StationListRow row = new StationListRow(parent.getContext());
            row.setImageLoader(imageLoaderProvider.get());
            return new StationViewHolder(row);
        }

        public void bindViewHolder(StationChooserFragment.StationViewHolder holder, int position) {
            StationListRow row = (StationListRow) holder.itemView;
            // Position indexes straight into the same station list that getItemCount measures.
            Station station = playback.getRadio().stations.get(position);
            // The lambda captures this row's station and is replaced on each bind, so recycled
            // rows report the right one.
            row.setOnSurfaceClickListener(v -> onStationClicked(station, v));
            row.setImage(station);
            row.setText(station.name);
        }

        /**
         * This relies on listener having been set in onAttach.
         */
        final void onStationClicked(Station station, View v) {
             listener.onStationSelected(station);
        }

        @Override
        public int getItemCount() {
            return playback.getRadio().stations.size();
        }

        public void recycleViewHolder(StationViewHolder holder) {
            // This goes to the base hook directly because onViewRecycled forwards here; the row is
            // reset afterwards for reuse.
            super.onViewRecycled(holder);
            ((StationListRow)holder.itemView).reset();
        }
    }

    /**
     * Plain holder; all row state lives in the StationListRow it wraps.
     */
    private static class StationViewHolder extends RecyclerView.ViewHolder {

        public StationViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The host activity is expected to implement this, as onAttach checks by casting.
     */
    public interface OnStationSelectedListener {

        void onStationSelected(Station station);

    }

}
