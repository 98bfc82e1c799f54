/*
 * Maps the amount, date and status texts and the vertical separator of a fleet transfer request
 * item layout onto typed fields. inflate builds the layout and passes the root to bind, which
 * checks the four child ids in order. bind returns an instance only when all four exist and
 * otherwise throws an exception naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class FleetTransferRequestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final View verticalSeparator;

  private FleetTransferRequestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView amountText, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView statusText, @NonNull View verticalSeparator) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.verticalSeparator = verticalSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers always pass a parent argument, which may be
   * null as long as attachToParent is false.
   */
  @NonNull
  public static FleetTransferRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below, so the parent only contributes layout params
    // here.
    View root = inflater.inflate(R.layout.item_view_my_fleet_transfer_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetTransferRequestItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to that view's id. For example, if the amount
    // and date texts exist but the status text does not, the exception names
    // item_view_my_fleet_transfer_request_status, and the separator is never looked up.
    missingId: {
      id = R.id.item_view_my_fleet_transfer_request_amount;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_transfer_request_date;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_transfer_request_status;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The separator's id uses a different prefix from the three text ids; it is still required
      // like the others.
      id = R.id.item_view_my_fleet_vehicle_vertical_separator;
      View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FleetTransferRequestItemBinding((ConstraintLayout) rootView, amountText, dateText,
          statusText, verticalSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
