/*
 * Connects a ContactFragment to its inflated views. bind looks up the scroll view, the text view
 * and both buttons in the given source and stores them in the fragment's fields. It also routes
 * clicks on the two buttons to the fragment's email and call handlers. The returned unbinder keeps
 * both clicked views so that unbind can detach their listeners.
 */
package com.lorlara.app;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prostreaming.novastar.R;

// Generated code from Butter Knife. Do not modify!
public class ContactFragment$$ViewBinder<T extends ContactFragment> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    // The unbinder is created first so each button view can be recorded in it as soon as that view
    // is found.
    ContactUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, so a layout missing any of
    // these views breaks binding instead of leaving a null field.
    target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.contact_scroll_view, "field 'scrollView'"), R.id.contact_scroll_view, "field 'scrollView'");
    target.radioTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contact_radio_text_view, "field 'radioTextView'"), R.id.contact_radio_text_view, "field 'radioTextView'");
    view = (View) finder.findRequiredView(source, R.id.contact_email_button, "field 'emailButton' and method 'onEmailButtonClick'");
    target.emailButton = (Button) finder.castView(view, R.id.contact_email_button, "field 'emailButton'");
    unbinder.emailView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEmailButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.contact_call_button, "field 'callButton' and method 'onCallButtonClick'");
    target.callButton = (Button) finder.castView(view, R.id.contact_call_button, "field 'callButton'");
    unbinder.callView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCallButtonClick();
      }
    });
    return unbinder;
  }

  protected ContactUnbinder<T> createUnbinder(T target) {
    return new ContactUnbinder<T>(target);
  }

  protected static class ContactUnbinder<T extends ContactFragment> implements Unbinder {
    private T target;

    View emailView;

    View callView;

    protected ContactUnbinder(T target) {
      this.target = target;
    }
    /**
     * Removes both click listeners so the views stop calling into the fragment, then drops every
     * reference the unbinder holds.
     */
    @Override public void unbind() {
      emailView.setOnClickListener(null);
      emailView = null;
      callView.setOnClickListener(null);
      callView = null;
      target = null;
    }
  }
}
