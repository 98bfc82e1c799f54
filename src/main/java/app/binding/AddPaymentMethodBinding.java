/*
 * Maps the views of the add-payment-method layout onto typed fields, so callers reach the card
 * entry widget, the submit and back controls, the error and progress views and the toolbar without
 * their own lookups. Both inflate overloads build the layout and hand its root to bind, and
 * callers with an already inflated root can call bind directly. bind finds each child by id and
 * builds an instance only when every one is present; otherwise it throws an exception naming the
 * first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

import com.stripe.android.view.CardInputWidget;

/**
 * Instances come only from bind through the private constructor, so every public field points at a
 * view that existed under the root when it was bound.
 */
public final class AddPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  private AddPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardInputWidget cardInputWidget, @NonNull Button submitButton,
      @NonNull TextView errorText, @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull ImageView backButton, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.cardInputWidget = cardInputWidget;
    this.submitButton = submitButton;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.backButton = backButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and applied below, so the parent can still supply
    // layout params during inflation. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_add_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor, leaving id at
    // the id that just failed. The lookups run in a fixed order, so only the first missing view is
    // reported. For example, with the card widget found but the submit button absent, the message
    // names activity_add_payment_method_card_form_bt.
    missingId: {
      id = R.id.activity_add_payment_method_card_form;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.activity_add_payment_method_card_form_bt;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.activity_add_payment_method_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.activity_add_payment_method_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.activity_add_payment_method_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.backBt;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AddPaymentMethodBinding((ConstraintLayout) rootView, cardInputWidget, submitButton,
          errorText, progressBar, titleText, backButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
