/*
 * Binds the views of the activity_end_ride_instruction layout (a camera fragment container, a
 * compose error view, three text views and two guidelines) under a ConstraintLayout root. Both
 * inflate overloads inflate the layout and pass it to bind, or a caller can hand an already
 * inflated tree to bind directly. bind resolves every required view by id and builds the binding
 * only when all of them are present. Otherwise it throws, naming the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ActivityEndRideInstructionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull FragmentContainerView cameraView;

  public final @NonNull ComposeView errorView;

  public final @NonNull Guideline endGuideline;

  public final @NonNull TextView instructionParkText;

  public final @NonNull TextView photoText;

  public final @NonNull TextView photoTitle;

  public final @NonNull Guideline startGuideline;

  /**
   * Parameters come in the order bind resolves the views, which differs from the field order, so
   * any new caller must match arguments by position against this list rather than the declarations
   * above.
   */
  private ActivityEndRideInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView cameraView, @NonNull ComposeView errorView,
      @NonNull TextView instructionParkText, @NonNull Guideline endGuideline,
      @NonNull TextView photoText, @NonNull Guideline startGuideline,
      @NonNull TextView photoTitle) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.errorView = errorView;
    this.instructionParkText = instructionParkText;
    this.endGuideline = endGuideline;
    this.photoText = photoText;
    this.startGuideline = startGuideline;
    this.photoTitle = photoTitle;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull ActivityEndRideInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the inflated root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  public static @NonNull ActivityEndRideInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. Attaching is done separately below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_end_ride_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ActivityEndRideInstructionBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so on any break the variable still holds the id that
    // failed. With several views absent, only the first one in this order is reported.
    missingId: {
      id = R.id.activity_end_ride_camera_view;
      FragmentContainerView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.activity_end_ride_error_view;
      ComposeView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.activity_end_ride_instruction_park_text;
      TextView instructionParkText = ViewBindings.findChildViewById(rootView, id);
      if (instructionParkText == null) {
        break missingId;
      }

      id = R.id.end_ride_end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.end_ride_photo_text;
      TextView photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      id = R.id.end_ride_start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_scooter_ride_photo_title;
      TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new ActivityEndRideInstructionBinding((ConstraintLayout) rootView, cameraView,
          errorView, instructionParkText, endGuideline, photoText, startGuideline, photoTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
