/*
 * Binds the activity_warning_low_battery layout: a ConstraintLayout root with two ImageViews and
 * two TextViews, all required. inflate turns the layout resource into views and calls bind. bind
 * resolves the four ids in order and throws, naming the first missing one, instead of returning an
 * incomplete binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lorletix.mercury.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WarningLowBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityWarningLowBatteryIcon;

  @NonNull
  public final TextView activityWarningLowBatteryText;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView textViewSorry;

  private WarningLowBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityWarningLowBatteryIcon,
      @NonNull TextView activityWarningLowBatteryText, @NonNull ImageView close,
      @NonNull TextView textViewSorry) {
    this.rootView = rootView;
    this.activityWarningLowBatteryIcon = activityWarningLowBatteryIcon;
    this.activityWarningLowBatteryText = activityWarningLowBatteryText;
    this.close = close;
    this.textViewSorry = textViewSorry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningLowBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningLowBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching
    // is done separately afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_warning_low_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningLowBatteryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_warning_low_battery_icon;
      ImageView activityWarningLowBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityWarningLowBatteryIcon == null) {
        break missingId;
      }

      id = R.id.activity_warning_low_battery_text;
      TextView activityWarningLowBatteryText = ViewBindings.findChildViewById(rootView, id);
      if (activityWarningLowBatteryText == null) {
        break missingId;
      }

      // close and textViewSorry use short ids outside the activity_warning_low_battery prefix but
      // are required all the same. A mismatched widget type under either id throws
      // ClassCastException on assignment.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.textViewSorry;
      TextView textViewSorry = ViewBindings.findChildViewById(rootView, id);
      if (textViewSorry == null) {
        break missingId;
      }

      // Runs only after all four lookups returned non-null views; the root must be a
      // ConstraintLayout for the cast.
      return new WarningLowBatteryBinding((ConstraintLayout) rootView,
          activityWarningLowBatteryIcon, activityWarningLowBatteryText, close, textViewSorry);
    }
    // Maps the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
