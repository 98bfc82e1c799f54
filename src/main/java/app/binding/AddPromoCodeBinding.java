/*
 * Maps the views of the promo-code layout onto typed fields, covering code entry, a Compose-hosted
 * section, a success state and a toolbar. Both inflate overloads inflate the layout and pass the
 * root to bind, and callers holding an inflated root can call bind directly. bind checks fifteen
 * child ids in a fixed order. It returns an instance only when all fifteen are found and otherwise
 * throws an exception naming the first missing one.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

/**
 * The only constructor is private and called only from bind after every lookup has succeeded, so
 * none of the public fields is null.
 */
public final class AddPromoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final AppCompatEditText promoCodeEditText;

  /**
   * Guidelines are bound like any other view, so a layout without this guideline fails binding
   * just as a missing button would.
   */
  @NonNull
  public final Guideline endGuideline;

  /**
   * A ComposeView draws only the composable content set on it in code; the layout only places it.
   */
  @NonNull
  public final ComposeView benefitsView;

  @NonNull
  public final CardView enterCodeCard;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView successSubtitle;

  @NonNull
  public final AppCompatImageView successTick;

  @NonNull
  public final AppCompatTextView successTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private AddPromoCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button applyButton,
      @NonNull AppCompatEditText promoCodeEditText, @NonNull Guideline endGuideline,
      @NonNull ComposeView benefitsView, @NonNull CardView enterCodeCard,
      @NonNull Button gotItButton, @NonNull ProgressBar progressBar,
      @NonNull Guideline startGuideline, @NonNull AppCompatTextView successSubtitle,
      @NonNull AppCompatImageView successTick, @NonNull AppCompatTextView successTitle,
      @NonNull TextView titleText, @NonNull ImageView backButton,
      @NonNull ConstraintLayout toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.promoCodeEditText = promoCodeEditText;
    this.endGuideline = endGuideline;
    this.benefitsView = benefitsView;
    this.enterCodeCard = enterCodeCard;
    this.gotItButton = gotItButton;
    this.progressBar = progressBar;
    this.startGuideline = startGuideline;
    this.successSubtitle = successSubtitle;
    this.successTick = successTick;
    this.successTitle = successTitle;
    this.titleText = titleText;
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and handled separately, so the parent only supplies layout
    // params during inflation. A true attachToParent needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_add_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, and id still holds the id that failed. For
    // example, if the apply button and edit text are found but the end guideline is not, id stays
    // at activity_add_promo_code_end_guideline and the exception names it. Later views are never
    // checked in that case.
    missingId: {
      id = R.id.activity_add_promo_code_apply_bt;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_edit_text;
      AppCompatEditText promoCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_enter_code_benefits_recycler;
      ComposeView benefitsView = ViewBindings.findChildViewById(rootView, id);
      if (benefitsView == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_enter_code_card;
      CardView enterCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeCard == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_got_it_bt;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_success_subtitle;
      AppCompatTextView successSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (successSubtitle == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_success_tick;
      AppCompatImageView successTick = ViewBindings.findChildViewById(rootView, id);
      if (successTick == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_success_title;
      AppCompatTextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.activity_add_promo_code_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // backBt, toolbar and toolbarTitle have no screen prefix, and the first two are also looked
      // up by the payment-method binding, so these lookups match whichever views carry those
      // shared ids inside this root.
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

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AddPromoCodeBinding((ConstraintLayout) rootView, applyButton, promoCodeEditText,
          endGuideline, benefitsView, enterCodeCard, gotItButton, progressBar, startGuideline,
          successSubtitle, successTick, successTitle, titleText, backButton, toolbar, toolbarTitle);
    }
    // getResourceName turns the integer id into its package:type/name form for the message; for an
    // id with no resource entry it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
