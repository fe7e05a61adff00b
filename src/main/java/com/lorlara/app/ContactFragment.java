/*
 * Shows the contact screen for the current radio. Once the view exists, it pads the scroll area
 * below the status and action bars, fills the text from the radio's contact text, and hides the
 * call button when calling is not possible. The email button opens a chooser for a message
 * addressed to the contact email. The call button opens the dialer with the contact phone number.
 * All of these read from radio, which must be set before the view is created or a button is
 * clicked.
 */
package com.lorlara.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlara.di.component.AppComponent;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.IntentUtils;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

/**
 * Contact fragment.
 */
public class ContactFragment extends BaseRadioFragment {

  @BindView(R.id.contact_scroll_view)
  protected ScrollView scrollView;
  @BindView(R.id.contact_radio_text_view)
  protected TextView radioTextView;
  @BindView(R.id.contact_email_button)
  protected Button emailButton;
  @BindView(R.id.contact_call_button)
  protected Button callButton;

  protected PlaybackController radio;

  /**
   * Creates a new contact fragment.
   *
   * @return New contact fragment.
   */
  public static ContactFragment newInstance() {
    return new ContactFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_contact;
  }

  @Override
  protected void inject(final AppComponent appComponent) {
    appComponent.inject(this);
  }

  @Override
  protected int getTitleResId() {
    return R.string.contact_title;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The top padding is the sum of the two bar heights, so the first content starts below both
    // bars.
    scrollView.setPadding(0,
        ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.getActionBarHeight(getContext()),
        0, 0);
    radioTextView.setText(radio.getRadio().contactText);

    // Hide the call button when there is no phone number or nothing can dial it
    if (TextUtils.isEmpty(radio.getRadio().contactPhone)
        || !IntentUtils.isActionSupported(getContext(), Intent.ACTION_DIAL)) {
      callButton.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.contact_email_button)
  protected void onEmailButtonClick() {
    ShareCompat.IntentBuilder.from(getActivity())
        .setType("message/rfc822")
        .addEmailTo(radio.getRadio().contactEmail)
        .setChooserTitle(R.string.send_email_chooser_title)
        .startChooser();
  }

  @OnClick(R.id.contact_call_button)
  protected void onCallButtonClick() {
    Uri phoneUri = Uri.parse("tel://" + radio.getRadio().contactPhone);
    Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
    startActivity(callIntent);
  }

}
