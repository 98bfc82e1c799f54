/*
 * Holds typed references to the views of the activity_account_details layout: name, email and
 * phone inputs with their layouts, a save button, a spinner, an error text, a back button and a
 * toolbar. inflate builds the tree from the layout resource and passes it to bind, and bind can
 * also be called on a tree that already exists. bind looks up each view once and keeps it in a
 * final field, so later code reads fields instead of searching the tree. If any required view is
 * missing, bind throws rather than returning an object with unset fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind fills this field by casting rootView itself, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  private ActivityAccountDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull AppCompatTextView errorText,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameLayout,
      @NonNull TextInputEditText phone, @NonNull TextInputLayout phoneLayout,
      @NonNull AppCompatButton saveButton, @NonNull ProgressBar spinner,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.errorText = errorText;
    this.name = name;
    this.nameLayout = nameLayout;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.saveButton = saveButton;
    this.spinner = spinner;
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
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes LayoutInflater return the layout's own root rather than parent,
    // which is the view bind expects; a non-null parent still supplies layout params.
    View root = inflater.inflate(co.lorletix.mercury.R.layout.activity_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order and stops at the first one that is
   * absent, so later ids are never checked. For example, if the email input is found but its
   * layout is not, id holds the layout's id when the break runs, and the message names that
   * resource.
   */
  @NonNull
  public static ActivityAccountDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each break leaves this labeled block and falls through to the throw; the return inside runs
    // only when every lookup succeeded.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child could be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = co.lorletix.mercury.R.id.activity_account_details_email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_email_til;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_name_til;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_phone_til;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_save_bt;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_account_details_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // These two ids lack the screen prefix that the other ids use, so the lookup takes the first
      // view with that id found under rootView.
      id = co.lorletix.mercury.R.id.backBt;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAccountDetailsBinding((ConstraintLayout) rootView, contentLayout, email,
          emailLayout, errorText, name, nameLayout, phone, phoneLayout, saveButton, spinner,
          backButton, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
