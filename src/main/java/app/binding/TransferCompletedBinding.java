/*
 * Holds typed references to the root and twelve required children of the
 * activity_transfer_completed layout: three TextInputEditText views, three TextInputLayout views,
 * a plain View, two TextViews, a Button, an ImageView and a nested ConstraintLayout. Every
 * instance is created by bind, reached either from inflate after the layout is inflated or
 * directly on an existing tree. bind resolves ids in a fixed sequence and gives up at the first
 * absent one by throwing. All fields are final, so a binding keeps the views it was built from
 * even if the tree later changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lorletix.mercury.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText activityTransferCompletedAccount;

  @NonNull
  public final TextInputLayout activityTransferCompletedAccountTil;

  @NonNull
  public final TextInputEditText activityTransferCompletedAmount;

  @NonNull
  public final TextInputLayout activityTransferCompletedAmountTil;

  /**
   * Declared as plain View, so the lookup accepts any view class under this id. The fields with
   * narrower types fail with ClassCastException on a mismatch.
   */
  @NonNull
  public final View activityTransferCompletedClickHandler;

  @NonNull
  public final TextInputEditText activityTransferCompletedDate;

  @NonNull
  public final TextInputLayout activityTransferCompletedDateTil;

  @NonNull
  public final TextView activityTransferCompletedDisclaimer;

  @NonNull
  public final TextView activityTransferCompletedText;

  @NonNull
  public final Button activityTransferCompletedValidateBt;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Takes thirteen references in the same order bind collects them; only bind calls it, after
   * checking each one against null.
   */
  private TransferCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText activityTransferCompletedAccount,
      @NonNull TextInputLayout activityTransferCompletedAccountTil,
      @NonNull TextInputEditText activityTransferCompletedAmount,
      @NonNull TextInputLayout activityTransferCompletedAmountTil,
      @NonNull View activityTransferCompletedClickHandler,
      @NonNull TextInputEditText activityTransferCompletedDate,
      @NonNull TextInputLayout activityTransferCompletedDateTil,
      @NonNull TextView activityTransferCompletedDisclaimer,
      @NonNull TextView activityTransferCompletedText,
      @NonNull Button activityTransferCompletedValidateBt, @NonNull ImageView backBt,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.activityTransferCompletedAccount = activityTransferCompletedAccount;
    this.activityTransferCompletedAccountTil = activityTransferCompletedAccountTil;
    this.activityTransferCompletedAmount = activityTransferCompletedAmount;
    this.activityTransferCompletedAmountTil = activityTransferCompletedAmountTil;
    this.activityTransferCompletedClickHandler = activityTransferCompletedClickHandler;
    this.activityTransferCompletedDate = activityTransferCompletedDate;
    this.activityTransferCompletedDateTil = activityTransferCompletedDateTil;
    this.activityTransferCompletedDisclaimer = activityTransferCompletedDisclaimer;
    this.activityTransferCompletedText = activityTransferCompletedText;
    this.activityTransferCompletedValidateBt = activityTransferCompletedValidateBt;
    this.backBt = backBt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static TransferCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Adding it to parent happens
    // afterwards only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_transfer_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCompletedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets the shared throw after the block report the right view.
      // If only activity_transfer_completed_date were missing, the five earlier lookups pass and
      // the message names the date id.
      id = R.id.activity_transfer_completed_account;
      TextInputEditText activityTransferCompletedAccount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedAccount == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_account_til;
      TextInputLayout activityTransferCompletedAccountTil = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedAccountTil == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_amount;
      TextInputEditText activityTransferCompletedAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedAmount == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_amount_til;
      TextInputLayout activityTransferCompletedAmountTil = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedAmountTil == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_click_handler;
      // Any View type matches here, so this check fails only when the id is absent.
      View activityTransferCompletedClickHandler = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedClickHandler == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_date;
      TextInputEditText activityTransferCompletedDate = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedDate == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_date_til;
      TextInputLayout activityTransferCompletedDateTil = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedDateTil == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_disclaimer;
      TextView activityTransferCompletedDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedDisclaimer == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_text;
      TextView activityTransferCompletedText = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedText == null) {
        break missingId;
      }

      id = R.id.activity_transfer_completed_validate_bt;
      Button activityTransferCompletedValidateBt = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferCompletedValidateBt == null) {
        break missingId;
      }

      // backBt and toolbar are checked last, so they are only reported when every
      // activity_transfer_completed id was found.
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, matching getRoot's return type; otherwise this
      // cast throws ClassCastException after all twelve lookups succeeded.
      return new TransferCompletedBinding((ConstraintLayout) rootView,
          activityTransferCompletedAccount, activityTransferCompletedAccountTil,
          activityTransferCompletedAmount, activityTransferCompletedAmountTil,
          activityTransferCompletedClickHandler, activityTransferCompletedDate,
          activityTransferCompletedDateTil, activityTransferCompletedDisclaimer,
          activityTransferCompletedText, activityTransferCompletedValidateBt, backBt, toolbar);
    }
    // The resource name gives the failure message a readable id in place of its integer value.
    // Throwing means bind does not return a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
