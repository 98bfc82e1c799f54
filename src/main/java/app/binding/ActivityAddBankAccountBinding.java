/*
 * Holds typed references to the views of the activity_add_bank_account layout: holder name, IBAN
 * and currency inputs with their layouts, a currency picker view, business and personal buttons,
 * delete and validate buttons, a scroll container, a placeholder, text and title labels, a
 * spinner, a back button and a toolbar. inflate builds the tree from the layout resource and
 * passes it to bind, and bind can also wrap an existing tree. bind performs eighteen child lookups
 * in a fixed order. It returns an object only when all eighteen succeed, and otherwise throws with
 * the name of the first missing id.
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
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddBankAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button businessButton;

  @NonNull
  public final TextInputEditText currency;

  /**
   * Typed as plain View, so the lookup accepts any kind of view for this id, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View currencyButton;

  @NonNull
  public final TextInputLayout currencyLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextInputEditText holderName;

  @NonNull
  public final TextInputLayout holderNameLayout;

  @NonNull
  public final TextInputEditText iban;

  @NonNull
  public final TextInputLayout ibanLayout;

  /**
   * A NestedScrollView found as a child by id; the root stays the ConstraintLayout held in
   * rootView.
   */
  @NonNull
  public final NestedScrollView mainContainer;

  @NonNull
  public final Button personalButton;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button validateButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ActivityAddBankAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button businessButton, @NonNull TextInputEditText currency,
      @NonNull View currencyButton, @NonNull TextInputLayout currencyLayout,
      @NonNull Button deleteButton, @NonNull TextInputEditText holderName,
      @NonNull TextInputLayout holderNameLayout, @NonNull TextInputEditText iban,
      @NonNull TextInputLayout ibanLayout, @NonNull NestedScrollView mainContainer,
      @NonNull Button personalButton, @NonNull TextView placeholder, @NonNull ProgressBar spinner,
      @NonNull TextView text, @NonNull TextView title, @NonNull Button validateButton,
      @NonNull ImageView backButton, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.businessButton = businessButton;
    this.currency = currency;
    this.currencyButton = currencyButton;
    this.currencyLayout = currencyLayout;
    this.deleteButton = deleteButton;
    this.holderName = holderName;
    this.holderNameLayout = holderNameLayout;
    this.iban = iban;
    this.ibanLayout = ibanLayout;
    this.mainContainer = mainContainer;
    this.personalButton = personalButton;
    this.placeholder = placeholder;
    this.spinner = spinner;
    this.text = text;
    this.title = title;
    this.validateButton = validateButton;
    this.backButton = backButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityAddBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that pass attachToParent as true must pass a non-null parent, because addView is
   * called on it.
   */
  @NonNull
  public static ActivityAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout's own root instead of parent;
    // attaching is then done by hand below, and bind still gets the root it needs.
    View root = inflater.inflate(co.lorletix.mercury.R.layout.activity_add_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Assigns each id before searching for it, so id always names the lookup in progress. For
   * example, if ibanLayout, the ninth lookup, succeeds and mainContainer, the tenth, returns null,
   * the break leaves id set to the main container's id, the message names that resource, and the
   * last eight ids are never searched.
   */
  @NonNull
  public static ActivityAddBankAccountBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each break exits this labeled block and reaches the throw; the return inside runs only after
    // all eighteen lookups succeeded.
    missingId: {
      id = co.lorletix.mercury.R.id.activity_add_bank_account_business_bt;
      Button businessButton = ViewBindings.findChildViewById(rootView, id);
      if (businessButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_currency;
      TextInputEditText currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_currency_bt;
      View currencyButton = ViewBindings.findChildViewById(rootView, id);
      if (currencyButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_currency_til;
      TextInputLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_delete_bt;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_holder_name;
      TextInputEditText holderName = ViewBindings.findChildViewById(rootView, id);
      if (holderName == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_holder_name_til;
      TextInputLayout holderNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (holderNameLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_iban;
      TextInputEditText iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_iban_til;
      TextInputLayout ibanLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_main_container;
      NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_personal_bt;
      Button personalButton = ViewBindings.findChildViewById(rootView, id);
      if (personalButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bank_account_validate_bt;
      Button validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // These two ids have no activity_add_bank_account prefix, so the lookup takes the first view
      // with that id under rootView.
      id = co.lorletix.mercury.R.id.backBt;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // wrong root type would throw ClassCastException.
      return new ActivityAddBankAccountBinding((ConstraintLayout) rootView, businessButton,
          currency, currencyButton, currencyLayout, deleteButton, holderName, holderNameLayout,
          iban, ibanLayout, mainContainer, personalButton, placeholder, spinner, text, title,
          validateButton, backButton, toolbar);
    }
    // getResourceName gives the id's package:type/name string, so the exception message names the
    // missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
