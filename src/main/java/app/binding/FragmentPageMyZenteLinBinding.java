/*
 * Holds typed references to the views of the layout fragment_page_my_fleet_friends, whose ids all
 * carry that layout's prefix: an error text, a referral value and its label, a spinner and a
 * friends text, under a LinearLayout root. inflate takes parent and the attach flag, builds the
 * tree and hands it to bind. bind looks up each of the five views once and throws, naming the
 * first missing id, instead of returning a partly filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPageMyZenteLinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final AppCompatTextView referral;

  @NonNull
  public final AppCompatTextView referralLabel;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Bound to the id fragment_page_my_fleet_friends_text.
   */
  @NonNull
  public final AppCompatTextView friendsText;

  private FragmentPageMyZenteLinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorText, @NonNull AppCompatTextView referral,
      @NonNull AppCompatTextView referralLabel, @NonNull ProgressBar spinner,
      @NonNull AppCompatTextView friendsText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.referral = referral;
    this.referralLabel = referralLabel;
    this.spinner = spinner;
    this.friendsText = friendsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false returns the layout's root for bind; a true attachToParent
   * needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentPageMyZenteLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(co.lorletix.mercury.R.layout.fragment_page_my_fleet_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five ids in a fixed order and stops at the first null. For example, if
   * referralLabel is missing, id holds that label's id at the break, and the spinner and text ids
   * are never searched.
   */
  @NonNull
  public static FragmentPageMyZenteLinBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_friends_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_friends_referral;
      AppCompatTextView referral = ViewBindings.findChildViewById(rootView, id);
      if (referral == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_friends_referral_label;
      AppCompatTextView referralLabel = ViewBindings.findChildViewById(rootView, id);
      if (referralLabel == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_friends_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_friends_text;
      AppCompatTextView friendsText = ViewBindings.findChildViewById(rootView, id);
      if (friendsText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new FragmentPageMyZenteLinBinding((LinearLayout) rootView, errorText, referral,
          referralLabel, spinner, friendsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
