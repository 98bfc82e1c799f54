/*
 * Binds the activity_riding layout, whose FrameLayout root holds four ComposeView children, into
 * an immutable holder of typed references. The inflate overloads produce the view tree and hand it
 * to bind. bind resolves each required id in turn and either constructs the binding or throws with
 * the name of the first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import co.lorletix.mercury.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RidingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView activityRidingErrorView;

  @NonNull
  public final ComposeView activityRidingMenu;

  @NonNull
  public final ComposeView activityRidingTuto;

  @NonNull
  public final ComposeView ridingInfoView;

  private RidingBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView activityRidingErrorView, @NonNull ComposeView activityRidingMenu,
      @NonNull ComposeView activityRidingTuto, @NonNull ComposeView ridingInfoView) {
    this.rootView = rootView;
    this.activityRidingErrorView = activityRidingErrorView;
    this.activityRidingMenu = activityRidingMenu;
    this.activityRidingTuto = activityRidingTuto;
    this.ridingInfoView = ridingInfoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false; when attachToParent is set, the root is added to parent
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_riding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_riding_error_view;
      // findChildViewById returns null when nothing under rootView carries the id. That sends
      // control to the throw after the block, with id still set to activity_riding_error_view.
      ComposeView activityRidingErrorView = ViewBindings.findChildViewById(rootView, id);
      if (activityRidingErrorView == null) {
        break missingId;
      }

      id = R.id.activity_riding_menu;
      ComposeView activityRidingMenu = ViewBindings.findChildViewById(rootView, id);
      if (activityRidingMenu == null) {
        break missingId;
      }

      id = R.id.activity_riding_tuto;
      ComposeView activityRidingTuto = ViewBindings.findChildViewById(rootView, id);
      if (activityRidingTuto == null) {
        break missingId;
      }

      id = R.id.ridingInfoView;
      ComposeView ridingInfoView = ViewBindings.findChildViewById(rootView, id);
      if (ridingInfoView == null) {
        break missingId;
      }

      // The FrameLayout cast matches getRoot's return type; a root of another class throws
      // ClassCastException here, after all four lookups passed.
      return new RidingBinding((FrameLayout) rootView, activityRidingErrorView, activityRidingMenu,
          activityRidingTuto, ridingInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
