/*
 * Binds the activity_launch layout, rooted in a RelativeLayout, to three required children: a
 * ComposeView, an image view and a Rive animation view. inflate creates the layout without
 * attaching it, adds it to the parent only on request, and hands it to bind. bind checks the three
 * IDs in order and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.rive.runtime.kotlin.RiveAnimationView;

import co.lorletix.mercury.R;

public final class LaunchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView activityCguView;

  @NonNull
  public final AppCompatImageView activityLaunchImg;

  @NonNull
  public final RiveAnimationView activityLaunchRive;

  /**
   * Private, and called only from bind, so every reference stored here has already passed its null
   * check.
   */
  private LaunchBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView activityCguView,
      @NonNull AppCompatImageView activityLaunchImg,
      @NonNull RiveAnimationView activityLaunchRive) {
    this.rootView = rootView;
    this.activityCguView = activityCguView;
    this.activityLaunchImg = activityLaunchImg;
    this.activityLaunchRive = activityLaunchRive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters; the inflater is never told to attach, so it
    // returns the layout root, which bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      // The ComposeView is found by R.id.activity_cgu_view even though the layout is
      // activity_launch; lookups go by ID within this root, not by layout name.
      id = R.id.activity_cgu_view;
      ComposeView activityCguView = ViewBindings.findChildViewById(rootView, id);
      if (activityCguView == null) {
        break missingId;
      }

      id = R.id.activity_launch_img;
      AppCompatImageView activityLaunchImg = ViewBindings.findChildViewById(rootView, id);
      if (activityLaunchImg == null) {
        break missingId;
      }

      id = R.id.activity_launch_rive;
      RiveAnimationView activityLaunchRive = ViewBindings.findChildViewById(rootView, id);
      if (activityLaunchRive == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, after all three
      // lookups have passed.
      return new LaunchBinding((RelativeLayout) rootView, activityCguView, activityLaunchImg,
          activityLaunchRive);
    }
    // If only activity_launch_rive is absent, the first two lookups pass and id equals
    // R.id.activity_launch_rive when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
