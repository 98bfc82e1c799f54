/*
 * Binds the dialog_rename layout's name entry, two checkboxes, title, message and two action
 * buttons to typed fields on a ConstraintLayout root. Either inflate overload builds the tree and
 * hands it to bind. bind resolves eight child ids in order, cancel button first and title last,
 * and throws a NullPointerException naming the first id it cannot find. A binding is therefore
 * only returned with every field filled, and callers reach the views through the public fields and
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RenameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelButton;

  /**
   * A separate view from maleCheckbox; nothing in this binding links their two checked states.
   */
  @NonNull
  public final AppCompatCheckBox femaleCheckbox;

  @NonNull
  public final AppCompatCheckBox maleCheckbox;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextView successButton;

  /**
   * Looked up by its own id rather than taken from nameInput, so the two fields are independent
   * references, and both must exist for bind to succeed.
   */
  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextView titleText;

  private RenameDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelButton,
      @NonNull AppCompatCheckBox femaleCheckbox, @NonNull AppCompatCheckBox maleCheckbox,
      @NonNull TextView messageText, @NonNull TextInputEditText nameInput,
      @NonNull TextView successButton, @NonNull TextInputLayout nameLayout,
      @NonNull TextView titleText) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.femaleCheckbox = femaleCheckbox;
    this.maleCheckbox = maleCheckbox;
    this.messageText = messageText;
    this.nameInput = nameInput;
    this.successButton = successButton;
    this.nameLayout = nameLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false, so the parent only supplies layout params; addView below attaches
    // instead and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_rename_cancel_bt;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_rename_female_checkbox;
      AppCompatCheckBox femaleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (femaleCheckbox == null) {
        break missingId;
      }

      id = R.id.dialog_rename_male_checkbox;
      AppCompatCheckBox maleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (maleCheckbox == null) {
        break missingId;
      }

      id = R.id.dialog_rename_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.dialog_rename_name;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.dialog_rename_success_bt;
      TextView successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      id = R.id.dialog_rename_til;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.dialog_rename_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all eight lookups succeed,
      // so missing views are reported before a wrong root type.
      return new RenameDialogBinding((ConstraintLayout) rootView, cancelButton, femaleCheckbox,
          maleCheckbox, messageText, nameInput, successButton, nameLayout, titleText);
    }
    // id is whatever the failed lookup used: with the cancel button present but the female
    // checkbox absent, the message names the female checkbox's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
