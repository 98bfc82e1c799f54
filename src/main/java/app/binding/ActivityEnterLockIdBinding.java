/*
 * Binds the activity_enter_lock_id layout: a back image, a done button, an editable code field and
 * three text views under a ConstraintLayout root. The inflate overloads inflate the layout and
 * pass the result to bind. bind looks up every required view by id and either returns a fully
 * populated binding or throws for the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ActivityEnterLockIdBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull AppCompatImageView backButton;

  public final @NonNull AppCompatEditText codeEntry;

  public final @NonNull AppCompatTextView codeTitle;

  public final @NonNull Button doneButton;

  public final @NonNull AppCompatTextView lockIdText;

  public final @NonNull AppCompatTextView lockIdTitle;

  /**
   * Argument order follows the lookups in bind, not the field declarations, so positions must be
   * kept in step with both.
   */
  private ActivityEnterLockIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lockIdText, @NonNull AppCompatTextView lockIdTitle,
      @NonNull AppCompatImageView backButton, @NonNull Button doneButton,
      @NonNull AppCompatEditText codeEntry, @NonNull AppCompatTextView codeTitle) {
    this.rootView = rootView;
    this.lockIdText = lockIdText;
    this.lockIdTitle = lockIdTitle;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.codeEntry = codeEntry;
    this.codeTitle = codeTitle;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull ActivityEnterLockIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static @NonNull ActivityEnterLockIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. addView below does the attaching, and it throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_enter_lock_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ActivityEnterLockIdBinding bind(@NonNull View rootView) {
    int id;
    // If both activity_enter_lock_id_text and manual_code_entry were absent, the break happens at
    // the first, and that is the id named in the exception.
    missingId: {
      id = R.id.activity_enter_lock_id_text;
      AppCompatTextView lockIdText = ViewBindings.findChildViewById(rootView, id);
      if (lockIdText == null) {
        break missingId;
      }

      id = R.id.activity_enter_lock_id_title;
      AppCompatTextView lockIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockIdTitle == null) {
        break missingId;
      }

      id = R.id.backBt;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.manual_code_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.manual_code_entry;
      AppCompatEditText codeEntry = ViewBindings.findChildViewById(rootView, id);
      if (codeEntry == null) {
        break missingId;
      }

      id = R.id.manual_code_title;
      AppCompatTextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityEnterLockIdBinding((ConstraintLayout) rootView, lockIdText, lockIdTitle,
          backButton, doneButton, codeEntry, codeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
