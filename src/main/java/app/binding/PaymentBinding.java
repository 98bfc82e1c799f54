/*
 * Holds typed references to the views of layout_activity_payment, whose root must be a
 * ConstraintLayout: amount, discount and total texts with their containers, promo-code entry and
 * apply controls, four ComposeView areas, and a toolbar with a back image. inflate builds the
 * layout without attaching it, attaches it manually on request, and then calls bind. bind looks up
 * seventeen IDs in a fixed order and throws at the first one that is absent. Otherwise it builds
 * the binding through the private constructor; paymentLayout is not looked up but is the root
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class PaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout amountContainer;

  @NonNull
  public final AppCompatTextView amountValue;

  /**
   * A ComposeView, separate from applyPromoCodeButton, which is a classic Button; both are
   * required, so the layout must keep both IDs.
   */
  @NonNull
  public final ComposeView applyBtContainer;

  @NonNull
  public final Button applyPromoCodeButton;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ComposeView creditCardContainer;

  @NonNull
  public final FrameLayout discountDescriptionContainer;

  @NonNull
  public final AppCompatTextView discountValue;

  @NonNull
  public final ComposeView errorScreen;

  /**
   * The same object as the root returned by getRoot. bind assigns the cast root here, so no ID
   * lookup or missing-view check applies to it.
   */
  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final AppCompatTextView planName;

  @NonNull
  public final FrameLayout promoCodeApplyContainer;

  @NonNull
  public final AppCompatEditText promoCodeText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ComposeView successScreen;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView totalAmountValue;

  @NonNull
  public final FrameLayout totalContainer;

  /**
   * Private, so instances exist only after bind has checked every view. Arguments are positional,
   * and several share a type (four ComposeViews, four AppCompatTextViews, four FrameLayouts, three
   * ConstraintLayouts), so a swapped argument would still compile.
   */
  private PaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout amountContainer, @NonNull AppCompatTextView amountValue,
      @NonNull ComposeView applyBtContainer, @NonNull Button applyPromoCodeButton,
      @NonNull ImageView backBt, @NonNull ComposeView creditCardContainer,
      @NonNull FrameLayout discountDescriptionContainer, @NonNull AppCompatTextView discountValue,
      @NonNull ComposeView errorScreen, @NonNull ConstraintLayout paymentLayout,
      @NonNull AppCompatTextView planName, @NonNull FrameLayout promoCodeApplyContainer,
      @NonNull AppCompatEditText promoCodeText, @NonNull View separator,
      @NonNull ComposeView successScreen, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView totalAmountValue, @NonNull FrameLayout totalContainer) {
    this.rootView = rootView;
    this.amountContainer = amountContainer;
    this.amountValue = amountValue;
    this.applyBtContainer = applyBtContainer;
    this.applyPromoCodeButton = applyPromoCodeButton;
    this.backBt = backBt;
    this.creditCardContainer = creditCardContainer;
    this.discountDescriptionContainer = discountDescriptionContainer;
    this.discountValue = discountValue;
    this.errorScreen = errorScreen;
    this.paymentLayout = paymentLayout;
    this.planName = planName;
    this.promoCodeApplyContainer = promoCodeApplyContainer;
    this.promoCodeText = promoCodeText;
    this.separator = separator;
    this.successScreen = successScreen;
    this.toolbar = toolbar;
    this.totalAmountValue = totalAmountValue;
    this.totalContainer = totalContainer;
  }

  /**
   * The root returned here is the same view held in paymentLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent. Otherwise the parent is used only
   * for layout parameters, because the inflater is always told not to attach and so returns the
   * layout root for bind.
   */
  @NonNull
  public static PaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_activity_payment, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so a missing view throws only after the root is
      // already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.amount_container;
      FrameLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.amountValue;
      AppCompatTextView amountValue = ViewBindings.findChildViewById(rootView, id);
      if (amountValue == null) {
        break missingId;
      }

      id = R.id.apply_bt_container;
      ComposeView applyBtContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyBtContainer == null) {
        break missingId;
      }

      id = R.id.applyPromoCodeButton;
      Button applyPromoCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPromoCodeButton == null) {
        break missingId;
      }

      // backBt and toolbar use the same ID names as HtmlBinding; R.id values are shared across
      // layouts, but each lookup searches only beneath this root.
      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.creditCardContainer;
      ComposeView creditCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (creditCardContainer == null) {
        break missingId;
      }

      id = R.id.discountDescriptionContainer;
      FrameLayout discountDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.discountValue;
      AppCompatTextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.error_screen;
      ComposeView errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }

      // The root is cast here, after nine lookups, so a root of another type throws
      // ClassCastException at this point only if those nine IDs were present.
      ConstraintLayout paymentLayout = (ConstraintLayout) rootView;

      id = R.id.plan_name;
      AppCompatTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.promo_code_apply_container;
      FrameLayout promoCodeApplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeApplyContainer == null) {
        break missingId;
      }

      // The generic lookup result is cast to AppCompatEditText on assignment, so a view of an
      // unrelated type under this ID fails with ClassCastException here rather than at the null
      // check.
      id = R.id.promoCodeText;
      AppCompatEditText promoCodeText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.success_screen;
      ComposeView successScreen = ViewBindings.findChildViewById(rootView, id);
      if (successScreen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalAmountValue;
      AppCompatTextView totalAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountValue == null) {
        break missingId;
      }

      id = R.id.total_container;
      FrameLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      return new PaymentBinding((ConstraintLayout) rootView, amountContainer, amountValue,
          applyBtContainer, applyPromoCodeButton, backBt, creditCardContainer,
          discountDescriptionContainer, discountValue, errorScreen, paymentLayout, planName,
          promoCodeApplyContainer, promoCodeText, separator, successScreen, toolbar,
          totalAmountValue, totalContainer);
    }
    // Example: if promoCodeText and total_container are both absent, the break happens at
    // promoCodeText, so only its name appears in the message and total_container is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
