/*
 * Gathers the ConstraintLayout root and thirteen required children of the activity_unlock layout
 * into one immutable binding: six Guidelines, three ImageViews, two TextViews, a ComposeView and a
 * DotsTextView. Callers inflate through either inflate overload or call bind on an existing tree,
 * and both routes end in the same ordered sequence of lookups. The first lookup that comes back
 * null stops the sequence and becomes a NullPointerException naming that id, so no binding exists
 * with an unset field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lorletix.mercury.R;

import pl.tajchert.waitingdots.DotsTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline fields are ConstraintLayout Guideline objects, which serve as layout anchors but
   * draw nothing; they are bound like any other required view.
   */
  @NonNull
  public final Guideline activityUnlockBikeGuideline;

  @NonNull
  public final ImageView activityUnlockEbike;

  @NonNull
  public final Guideline activityUnlockEbikeHorizontalGuideline;

  @NonNull
  public final Guideline activityUnlockEbikeVerticalGuideline;

  @NonNull
  public final ImageView activityUnlockEbikeWheel;

  @NonNull
  public final Guideline activityUnlockEbikeWheelVerticalGuideline1;

  @NonNull
  public final Guideline activityUnlockEbikeWheelVerticalGuideline2;

  @NonNull
  public final ComposeView activityUnlockErrorView;

  @NonNull
  public final TextView activityUnlockImprintText;

  /**
   * Typed as DotsTextView, so the lookup succeeds without a ClassCastException only when the
   * layout uses that class under this id.
   */
  @NonNull
  public final DotsTextView activityUnlockLoadingDots;

  @NonNull
  public final ImageView activityUnlockScooter;

  @NonNull
  public final Guideline activityUnlockScooterGuideline;

  @NonNull
  public final TextView activityUnlockUnlockingText;

  /**
   * Receives every reference in bind's lookup order, after each passed its null check. It is
   * private so nothing else can build a partial binding.
   */
  private UnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline activityUnlockBikeGuideline, @NonNull ImageView activityUnlockEbike,
      @NonNull Guideline activityUnlockEbikeHorizontalGuideline,
      @NonNull Guideline activityUnlockEbikeVerticalGuideline,
      @NonNull ImageView activityUnlockEbikeWheel,
      @NonNull Guideline activityUnlockEbikeWheelVerticalGuideline1,
      @NonNull Guideline activityUnlockEbikeWheelVerticalGuideline2,
      @NonNull ComposeView activityUnlockErrorView, @NonNull TextView activityUnlockImprintText,
      @NonNull DotsTextView activityUnlockLoadingDots, @NonNull ImageView activityUnlockScooter,
      @NonNull Guideline activityUnlockScooterGuideline,
      @NonNull TextView activityUnlockUnlockingText) {
    this.rootView = rootView;
    this.activityUnlockBikeGuideline = activityUnlockBikeGuideline;
    this.activityUnlockEbike = activityUnlockEbike;
    this.activityUnlockEbikeHorizontalGuideline = activityUnlockEbikeHorizontalGuideline;
    this.activityUnlockEbikeVerticalGuideline = activityUnlockEbikeVerticalGuideline;
    this.activityUnlockEbikeWheel = activityUnlockEbikeWheel;
    this.activityUnlockEbikeWheelVerticalGuideline1 = activityUnlockEbikeWheelVerticalGuideline1;
    this.activityUnlockEbikeWheelVerticalGuideline2 = activityUnlockEbikeWheelVerticalGuideline2;
    this.activityUnlockErrorView = activityUnlockErrorView;
    this.activityUnlockImprintText = activityUnlockImprintText;
    this.activityUnlockLoadingDots = activityUnlockLoadingDots;
    this.activityUnlockScooter = activityUnlockScooter;
    this.activityUnlockScooterGuideline = activityUnlockScooterGuideline;
    this.activityUnlockUnlockingText = activityUnlockUnlockingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static UnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays unattached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself. With true it
    // would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_unlock, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Guidelines are looked up and required just like visible widgets, so removing one from the
      // layout makes bind throw.
      id = R.id.activity_unlock_bike_guideline;
      Guideline activityUnlockBikeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockBikeGuideline == null) {
        break missingId;
      }

      id = R.id.activity_unlock_ebike;
      ImageView activityUnlockEbike = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbike == null) {
        break missingId;
      }

      id = R.id.activity_unlock_ebike_horizontal_guideline;
      Guideline activityUnlockEbikeHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbikeHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.activity_unlock_ebike_vertical_guideline;
      Guideline activityUnlockEbikeVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbikeVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.activity_unlock_ebike_wheel;
      ImageView activityUnlockEbikeWheel = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbikeWheel == null) {
        break missingId;
      }

      // The two wheel guidelines are separate ids checked in turn. If only the second is absent,
      // six lookups pass and the message names activity_unlock_ebike_wheel_vertical_guideline_2.
      id = R.id.activity_unlock_ebike_wheel_vertical_guideline_1;
      Guideline activityUnlockEbikeWheelVerticalGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbikeWheelVerticalGuideline1 == null) {
        break missingId;
      }

      id = R.id.activity_unlock_ebike_wheel_vertical_guideline_2;
      Guideline activityUnlockEbikeWheelVerticalGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockEbikeWheelVerticalGuideline2 == null) {
        break missingId;
      }

      // The error view is a ComposeView inside this view-based layout, and it is required here
      // like every other child.
      id = R.id.activity_unlock_error_view;
      ComposeView activityUnlockErrorView = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockErrorView == null) {
        break missingId;
      }

      id = R.id.activity_unlock_imprint_text;
      TextView activityUnlockImprintText = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockImprintText == null) {
        break missingId;
      }

      id = R.id.activity_unlock_loading_dots;
      DotsTextView activityUnlockLoadingDots = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockLoadingDots == null) {
        break missingId;
      }

      id = R.id.activity_unlock_scooter;
      ImageView activityUnlockScooter = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockScooter == null) {
        break missingId;
      }

      id = R.id.activity_unlock_scooter_guideline;
      Guideline activityUnlockScooterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockScooterGuideline == null) {
        break missingId;
      }

      id = R.id.activity_unlock_unlocking_text;
      TextView activityUnlockUnlockingText = ViewBindings.findChildViewById(rootView, id);
      if (activityUnlockUnlockingText == null) {
        break missingId;
      }

      // Reached after all thirteen lookups succeed; the cast requires the passed root to be a
      // ConstraintLayout.
      return new UnlockBinding((ConstraintLayout) rootView, activityUnlockBikeGuideline,
          activityUnlockEbike, activityUnlockEbikeHorizontalGuideline,
          activityUnlockEbikeVerticalGuideline, activityUnlockEbikeWheel,
          activityUnlockEbikeWheelVerticalGuideline1, activityUnlockEbikeWheelVerticalGuideline2,
          activityUnlockErrorView, activityUnlockImprintText, activityUnlockLoadingDots,
          activityUnlockScooter, activityUnlockScooterGuideline, activityUnlockUnlockingText);
    }
    // id holds the last value assigned before the break, which is the id that returned null;
    // getResourceName expands it so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
