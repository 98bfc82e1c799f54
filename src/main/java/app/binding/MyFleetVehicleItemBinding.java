/*
 * Binds the item_view_my_fleet_vehicle layout, a CardView holding fifteen views: nine
 * AppCompatTextViews (including the find and rename actions), a share switch, a
 * MyFleetVehicleInfoWidget and four separator or line views. There is no single-argument inflate,
 * so callers must always state the parent and whether to attach. inflate hands the inflated card
 * to bind. bind looks up the fifteen ids in a fixed order and either returns a binding with every
 * field set or throws a NullPointerException naming the first id that could not be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ui.aap.fleet.MyFleetVehicleInfoWidget;

public final class MyFleetVehicleItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the CardView type, so callers can work with the card without
   * casting.
   */
  private final @NonNull CardView rootView;

  public final @NonNull AppCompatTextView acquisitionDate;

  public final @NonNull AppCompatTextView findButton;

  public final @NonNull AppCompatTextView gains;

  /**
   * The separators and line are bound as plain View, so the layout may use any view class for
   * them.
   */
  public final @NonNull View horizontalSeparator;

  /**
   * findChildViewById's generic result is assigned to this widget type, so the view carrying this
   * id must be a MyFleetVehicleInfoWidget or the assignment throws ClassCastException.
   */
  public final @NonNull MyFleetVehicleInfoWidget info;

  public final @NonNull View line;

  public final @NonNull AppCompatTextView name;

  public final @NonNull AppCompatTextView region;

  public final @NonNull AppCompatTextView renameButton;

  public final @NonNull AppCompatTextView rides;

  public final @NonNull SwitchCompat shareSwitch;

  public final @NonNull AppCompatTextView status;

  public final @NonNull AppCompatTextView type;

  public final @NonNull View verticalSeparator;

  public final @NonNull View verticalSeparator2;

  /**
   * Parameter order matches both the field declarations and the lookup order in bind, so all three
   * lists move together when a view is added.
   */
  private MyFleetVehicleItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView acquisitionDate, @NonNull AppCompatTextView findButton,
      @NonNull AppCompatTextView gains, @NonNull View horizontalSeparator,
      @NonNull MyFleetVehicleInfoWidget info, @NonNull View line, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView region, @NonNull AppCompatTextView renameButton,
      @NonNull AppCompatTextView rides, @NonNull SwitchCompat shareSwitch,
      @NonNull AppCompatTextView status, @NonNull AppCompatTextView type,
      @NonNull View verticalSeparator, @NonNull View verticalSeparator2) {
    this.rootView = rootView;
    this.acquisitionDate = acquisitionDate;
    this.findButton = findButton;
    this.gains = gains;
    this.horizontalSeparator = horizontalSeparator;
    this.info = info;
    this.line = line;
    this.name = name;
    this.region = region;
    this.renameButton = renameButton;
    this.rides = rides;
    this.shareSwitch = shareSwitch;
    this.status = status;
    this.type = type;
    this.verticalSeparator = verticalSeparator;
    this.verticalSeparator2 = verticalSeparator2;
  }

  @Override
  public @NonNull CardView getRoot() {
    return rootView;
  }

  public static @NonNull MyFleetVehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params. When attachToParent is true
    // the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_my_fleet_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull MyFleetVehicleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups are in alphabetical id order, and id is overwritten before each one. For example,
      // if share_btn, status and type are all absent, share_btn is the id reported.
      id = R.id.item_view_my_fleet_vehicle_acquisition_date;
      AppCompatTextView acquisitionDate = ViewBindings.findChildViewById(rootView, id);
      if (acquisitionDate == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_find_btn;
      AppCompatTextView findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_gains;
      AppCompatTextView gains = ViewBindings.findChildViewById(rootView, id);
      if (gains == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_horizontal_separator_1;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_info;
      MyFleetVehicleInfoWidget info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_region;
      AppCompatTextView region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_rename_btn;
      AppCompatTextView renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_rides;
      AppCompatTextView rides = ViewBindings.findChildViewById(rootView, id);
      if (rides == null) {
        break missingId;
      }

      // Looked up by an id ending in share_btn but typed as SwitchCompat, so the view with this id
      // must be a SwitchCompat.
      id = R.id.item_view_my_fleet_vehicle_share_btn;
      SwitchCompat shareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareSwitch == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_type;
      AppCompatTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_vertical_separator;
      View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      id = R.id.item_view_my_fleet_vehicle_vertical_separator_2;
      View verticalSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator2 == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if bind is handed a root of another type.
      return new MyFleetVehicleItemBinding((CardView) rootView, acquisitionDate, findButton, gains,
          horizontalSeparator, info, line, name, region, renameButton, rides, shareSwitch, status,
          type, verticalSeparator, verticalSeparator2);
    }
    // The id is turned into its resource name so the thrown message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
