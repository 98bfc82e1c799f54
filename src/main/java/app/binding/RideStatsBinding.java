/*
 * Wraps an already-inflated view tree, rooted in a ConstraintLayout, that holds three
 * value-and-label TextView pairs (co2, ridenDistance, ridesNumber) and two separator views. Unlike
 * the other bindings it offers no inflate method, so callers must inflate the view themselves and
 * pass it to bind. bind checks eight IDs in order and either returns a full binding or throws,
 * naming the first ID that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class RideStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView co2;

  @NonNull
  public final TextView co2Label;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView ridenDistance;

  @NonNull
  public final TextView ridenDistanceLabel;

  @NonNull
  public final TextView ridesNumber;

  @NonNull
  public final TextView ridesNumberLabel;

  @NonNull
  public final View verticalSeparator;

  /**
   * Private, and reached only from bind after every view has passed its null check. Six TextView
   * parameters and two View parameters are positional, so swapping two of the same type would
   * still compile.
   */
  private RideStatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView co2,
      @NonNull TextView co2Label, @NonNull View horizontalSeparator,
      @NonNull TextView ridenDistance, @NonNull TextView ridenDistanceLabel,
      @NonNull TextView ridesNumber, @NonNull TextView ridesNumberLabel,
      @NonNull View verticalSeparator) {
    this.rootView = rootView;
    this.co2 = co2;
    this.co2Label = co2Label;
    this.horizontalSeparator = horizontalSeparator;
    this.ridenDistance = ridenDistance;
    this.ridenDistanceLabel = ridenDistanceLabel;
    this.ridesNumber = ridesNumber;
    this.ridesNumberLabel = ridesNumberLabel;
    this.verticalSeparator = verticalSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, but the cast happens only after all eight lookups
   * succeed, so a missing ID is reported before a wrong root type.
   */
  @NonNull
  public static RideStatsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.co2;
      TextView co2 = ViewBindings.findChildViewById(rootView, id);
      if (co2 == null) {
        break missingId;
      }

      id = R.id.co2_label;
      TextView co2Label = ViewBindings.findChildViewById(rootView, id);
      if (co2Label == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.riden_distance;
      TextView ridenDistance = ViewBindings.findChildViewById(rootView, id);
      if (ridenDistance == null) {
        break missingId;
      }

      id = R.id.riden_distance_label;
      TextView ridenDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridenDistanceLabel == null) {
        break missingId;
      }

      id = R.id.rides_number;
      TextView ridesNumber = ViewBindings.findChildViewById(rootView, id);
      if (ridesNumber == null) {
        break missingId;
      }

      id = R.id.rides_number_label;
      TextView ridesNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridesNumberLabel == null) {
        break missingId;
      }

      id = R.id.vertical_separator;
      View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      // The cast at this return is the only check on the root's type.
      return new RideStatsBinding((ConstraintLayout) rootView, co2, co2Label, horizontalSeparator,
          ridenDistance, ridenDistanceLabel, ridesNumber, ridesNumberLabel, verticalSeparator);
    }
    // For example, if only the vertical separator is missing, seven lookups pass and id equals
    // R.id.vertical_separator here, which getResourceName turns into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
