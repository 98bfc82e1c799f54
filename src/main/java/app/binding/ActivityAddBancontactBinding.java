/*
 * Holds typed references to the views of the activity_add_bancontact layout: name and email inputs
 * with their layouts, a form button, a progress bar, an error text, a title, a ComposeView named
 * success, a back button and a toolbar. inflate builds the tree from the layout resource and hands
 * it to bind, which can also wrap a tree that already exists. bind searches for each view once and
 * either returns an object with every field set or throws, naming the first id it could not find.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddBancontactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button formButton;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final ProgressBar progress;

  /**
   * A ComposeView, so its content comes from setContent with Compose code rather than from the
   * layout file.
   */
  @NonNull
  public final ComposeView success;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so instances come only from bind, which passes in only views it actually found.
   */
  private ActivityAddBancontactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull TextView errorText, @NonNull Button formButton, @NonNull TextInputEditText name,
      @NonNull TextInputLayout nameLayout, @NonNull ProgressBar progress,
      @NonNull ComposeView success, @NonNull TextView title, @NonNull ImageView backButton,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.email = email;
    this.emailLayout = emailLayout;
    this.errorText = errorText;
    this.formButton = formButton;
    this.name = name;
    this.nameLayout = nameLayout;
    this.progress = progress;
    this.success = success;
    this.title = title;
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
  public static ActivityAddBancontactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityAddBancontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout's root, not parent; bind must
    // receive that root for its child lookups and final cast.
    View root = inflater.inflate(co.lorletix.mercury.R.layout.activity_add_bancontact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eleven ids in a fixed order and stops at the first missing one. For example, if the
   * form button lookup returns null, id holds the form button's id at the break, so the message
   * names it and the name, progress and later ids are never searched.
   */
  @NonNull
  public static ActivityAddBancontactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, which reads whichever id was assigned
    // last.
    missingId: {
      id = co.lorletix.mercury.R.id.activity_add_bancontact_email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_email_til;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_form_bt;
      Button formButton = ViewBindings.findChildViewById(rootView, id);
      if (formButton == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_name_til;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_success;
      ComposeView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.activity_add_bancontact_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // These two ids lack the screen prefix that the others use, so the lookup returns the first
      // view with that id under rootView.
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

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException.
      return new ActivityAddBancontactBinding((ConstraintLayout) rootView, email, emailLayout,
          errorText, formButton, name, nameLayout, progress, success, title, backButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
