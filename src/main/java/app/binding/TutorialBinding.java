/*
 * Binds the activity_tutorial layout, whose ConstraintLayout root carries an error placeholder,
 * its text, a progress bar and an included section bound by TutorialSecondPageBinding. inflate
 * builds the tree and defers to bind, which validates ids in order. For the included section, bind
 * builds the nested binding as soon as its view is found, before the spinner lookup runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lorletix.mercury.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityTutorialErrorPlaceholder;

  @NonNull
  public final AppCompatTextView activityTutorialErrorPlaceholderText;

  /**
   * Holds the nested binding built from the secondPage view, not the view itself.
   */
  @NonNull
  public final TutorialSecondPageBinding secondPage;

  @NonNull
  public final ProgressBar spinner;

  private TutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityTutorialErrorPlaceholder,
      @NonNull AppCompatTextView activityTutorialErrorPlaceholderText,
      @NonNull TutorialSecondPageBinding secondPage, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.activityTutorialErrorPlaceholder = activityTutorialErrorPlaceholder;
    this.activityTutorialErrorPlaceholderText = activityTutorialErrorPlaceholderText;
    this.secondPage = secondPage;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_tutorial_error_placeholder;
      FrameLayout activityTutorialErrorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityTutorialErrorPlaceholder == null) {
        break missingId;
      }

      id = R.id.activity_tutorial_error_placeholder_text;
      AppCompatTextView activityTutorialErrorPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (activityTutorialErrorPlaceholderText == null) {
        break missingId;
      }

      id = R.id.secondPage;
      // Typed as plain View since it is only handed to TutorialSecondPageBinding.bind on the next
      // step.
      View secondPage = ViewBindings.findChildViewById(rootView, id);
      if (secondPage == null) {
        break missingId;
      }
      // Runs before the spinner check, so anything thrown by the nested bind propagates ahead of a
      // missing-spinner error.
      TutorialSecondPageBinding binding_secondPage = TutorialSecondPageBinding.bind(secondPage);

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Reached only after all four lookups; the root must be a ConstraintLayout or the cast
      // throws.
      return new TutorialBinding((ConstraintLayout) rootView, activityTutorialErrorPlaceholder,
          activityTutorialErrorPlaceholderText, binding_secondPage, spinner);
    }
    // Reports the first id, in lookup order, that returned null, as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
