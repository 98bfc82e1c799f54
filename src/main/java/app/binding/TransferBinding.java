/*
 * Wraps the activity_transfer layout in a binding object holding ten required child views and the
 * ConstraintLayout root. inflate creates the tree from the layout resource, optionally adds it to
 * a parent, and then calls bind; bind may also be called directly on a tree inflated elsewhere.
 * bind checks ids one by one in a fixed order, so the reported missing id is the earliest absent
 * one in that order. No binding is built with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lorletix.mercury.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText activityTransferAmount;

  @NonNull
  public final TextView activityTransferAmountCurrency;

  @NonNull
  public final TextInputLayout activityTransferAmountTil;

  @NonNull
  public final RecyclerView activityTransferBankAccountSectionRecycler;

  @NonNull
  public final TextView activityTransferPlaceholder;

  @NonNull
  public final ProgressBar activityTransferSpinner;

  @NonNull
  public final TextView activityTransferText;

  @NonNull
  public final Button activityTransferValidateBt;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private so that every instance comes from bind, which has checked each argument against null.
   */
  private TransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText activityTransferAmount,
      @NonNull TextView activityTransferAmountCurrency,
      @NonNull TextInputLayout activityTransferAmountTil,
      @NonNull RecyclerView activityTransferBankAccountSectionRecycler,
      @NonNull TextView activityTransferPlaceholder, @NonNull ProgressBar activityTransferSpinner,
      @NonNull TextView activityTransferText, @NonNull Button activityTransferValidateBt,
      @NonNull ImageView backBt, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.activityTransferAmount = activityTransferAmount;
    this.activityTransferAmountCurrency = activityTransferAmountCurrency;
    this.activityTransferAmountTil = activityTransferAmountTil;
    this.activityTransferBankAccountSectionRecycler = activityTransferBankAccountSectionRecycler;
    this.activityTransferPlaceholder = activityTransferPlaceholder;
    this.activityTransferSpinner = activityTransferSpinner;
    this.activityTransferText = activityTransferText;
    this.activityTransferValidateBt = activityTransferValidateBt;
    this.backBt = backBt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root then has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here. Attachment is a separate addView step so that bind
    // receives the layout root itself rather than the parent, which the inflater would return when
    // attaching.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_transfer_amount;
      // The lookup result is assigned to the declared widget type, so a view of a different class
      // under this id throws ClassCastException rather than breaking out.
      TextInputEditText activityTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferAmount == null) {
        break missingId;
      }

      id = R.id.activity_transfer_amount_currency;
      TextView activityTransferAmountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferAmountCurrency == null) {
        break missingId;
      }

      id = R.id.activity_transfer_amount_til;
      TextInputLayout activityTransferAmountTil = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferAmountTil == null) {
        break missingId;
      }

      id = R.id.activity_transfer_bank_account_section_recycler;
      RecyclerView activityTransferBankAccountSectionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferBankAccountSectionRecycler == null) {
        break missingId;
      }

      id = R.id.activity_transfer_placeholder;
      TextView activityTransferPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferPlaceholder == null) {
        break missingId;
      }

      id = R.id.activity_transfer_spinner;
      ProgressBar activityTransferSpinner = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferSpinner == null) {
        break missingId;
      }

      id = R.id.activity_transfer_text;
      TextView activityTransferText = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferText == null) {
        break missingId;
      }

      id = R.id.activity_transfer_validate_bt;
      Button activityTransferValidateBt = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferValidateBt == null) {
        break missingId;
      }

      // backBt and toolbar are looked up last, so when several views are absent, one of the
      // activity_transfer ids is reported before either of these.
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

      // Only reachable after all ten lookups succeed; rootView itself must be a ConstraintLayout
      // or the cast throws.
      return new TransferBinding((ConstraintLayout) rootView, activityTransferAmount,
          activityTransferAmountCurrency, activityTransferAmountTil,
          activityTransferBankAccountSectionRecycler, activityTransferPlaceholder,
          activityTransferSpinner, activityTransferText, activityTransferValidateBt, backBt, toolbar
          );
    }
    // id still holds the value set just before the failing lookup, for example
    // R.id.activity_transfer_spinner if the spinner alone is absent, and getResourceName expands
    // it to a full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
