/*
 * ButterKnife view binder for StationChooserFragment. It looks up the required station list view
 * in the given source and assigns it to the fragment's recyclerView field. It returns an unbinder
 * that only drops its own reference to the fragment.
 */
package com.lorlara.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.prostreaming.novastar.R;

public class StationChooserFragment$$ViewBinder<T extends StationChooserFragment> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        StationChooserUnbinder<T> unbinder = createUnbinder(target);
        // The field description passed in is what ButterKnife reports if the view is missing or
        // has the wrong type.
        target.recyclerView = (RecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_chooser_recycler_view, "field 'recyclerView'"), R.id.station_chooser_recycler_view, "field 'recyclerView'");
        return unbinder;
    }

    protected StationChooserUnbinder<T> createUnbinder(T target) {
        return new StationChooserUnbinder<>(target);
    }

    protected static class StationChooserUnbinder<T extends StationChooserFragment> implements Unbinder {
        private T target;

        protected StationChooserUnbinder(T target) {
            this.target = target;
        }
        /**
         * Unbinding clears only this reference; the fragment's recyclerView field keeps its view.
         */
        @Override public void unbind() { target = null; }


    }
}
