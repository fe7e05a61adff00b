/*
 * Fills the eight view fields of a ListRow from the matching ids in the row's view hierarchy and
 * returns an unbinder. Each field is looked up with findRequiredView and then cast to the field's
 * type. The quoted field name is the label used when a view is missing or has the wrong type.
 */
package com.lorlara.app.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prostreaming.novastar.R;

public class ListRow$$ViewBinder<T extends ListRow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup, through createUnbinder, so a subclass of this binder can supply
    // its own unbinder.
    BoundListRowUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is found and cast in two steps, and the quoted text names the field in any failure
    // message.
    view = finder.findRequiredView(source, R.id.list_row_swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.list_row_swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.list_row_surface_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.list_row_surface_view, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.list_row_image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.list_row_image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.list_row_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.list_row_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.list_row_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.list_row_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.list_row_text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.list_row_text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.list_row_detail_text_view, "field 'detailTextView'");
    target.detailTextView = finder.castView(view, R.id.list_row_detail_text_view, "field 'detailTextView'");
    view = finder.findRequiredView(source, R.id.list_row_buy_button, "field 'buyButton'");
    target.buyButton = finder.castView(view, R.id.list_row_buy_button, "field 'buyButton'");
    return unbinder;
  }

  /**
   * Hook that a subclass can override to return a subclass of the unbinder.
   */
  protected BoundListRowUnbinder<T> createUnbinder(T target) {
    return new BoundListRowUnbinder<T>(target);
  }

  protected static class BoundListRowUnbinder<T extends ListRow> implements Unbinder {
    private T target;

    protected BoundListRowUnbinder(T target) {
      this.target = target;
    }
    /**
     * Unbinding only drops this reference to the row; the row's view fields keep their values.
     */
    @Override public void unbind() { target = null; }
  }
}
