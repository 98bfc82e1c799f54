/*
 * Holds typed references to every required view of the activity_find_bikes layout, whose root must
 * be a DrawerLayout. Both inflate overloads inflate that layout without attaching it, optionally
 * add it to the given parent, and then pass the root to bind. bind is the one place where views
 * are resolved and checked. It looks up twenty child IDs in a fixed order, wraps one of them in a
 * nested NavDrawerBinding, and exposes the root a second time as drawerLayout. It throws at the
 * first missing ID; only when every lookup succeeds does it call the private constructor, so a
 * built instance has every final field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;
import co.lorletix.mercury.views.marketing.MarketingBannerViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FindBikesBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot. bind casts the incoming view to DrawerLayout
   * before it ever reaches this field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ComposeView activityFindBikesBottomModal;

  @NonNull
  public final ConstraintLayout activityFindBikesBottomView;

  @NonNull
  public final CoordinatorLayout activityFindBikesBottomViewCoordinator;

  /**
   * Filled from R.id.activity_find_bikes_brand_game_wheel, an ID whose name does not match this
   * field's, so searching the layout by the field name will not find it.
   */
  @NonNull
  public final ComposeView activityFindBikesFenriBexWheel;

  /**
   * Not a view but a nested binding built from the view with ID activity_find_bikes_drawer; that
   * view's own children are reached through this object.
   */
  @NonNull
  public final NavDrawerBinding activityFindBikesDrawer;

  @NonNull
  public final FrameLayout activityFindBikesErrorPlaceholder;

  @NonNull
  public final AppCompatTextView activityFindBikesErrorPlaceholderText;

  @NonNull
  public final FragmentContainerView activityFindBikesMapFragment;

  @NonNull
  public final MarketingBannerViewPager activityFindBikesMarketingBanner;

  @NonNull
  public final LinearLayoutCompat activityFindBikesTopView;

  @NonNull
  public final AppCompatButton activityFindBikesTopViewBikeBt;

  @NonNull
  public final View activityFindBikesTopViewCollapseBt;

  @NonNull
  public final CoordinatorLayout activityFindBikesTopViewCoordinator;

  @NonNull
  public final AppCompatButton activityFindBikesTopViewEbikeBt;

  @NonNull
  public final AppCompatButton activityFindBikesTopViewScooterBt;

  @NonNull
  public final FragmentContainerView activityFindBikesVehicleCard;

  @NonNull
  public final AppCompatImageView activityFindBikesVehicleFilterBt;

  @NonNull
  public final AppCompatImageView btnMyLocation;

  /**
   * The same object as the root that getRoot returns: bind assigns the cast root here instead of
   * looking up an ID, so this field never takes the missing-view path.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView mapCentralPin;

  @NonNull
  public final FloatingActionButton menuButton;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   * Arguments are positional, and several share a type (three AppCompatButtons, two ComposeViews,
   * two CoordinatorLayouts), so swapped arguments would still compile.
   */
  private FindBikesBinding(@NonNull DrawerLayout rootView,
      @NonNull ComposeView activityFindBikesBottomModal,
      @NonNull ConstraintLayout activityFindBikesBottomView,
      @NonNull CoordinatorLayout activityFindBikesBottomViewCoordinator,
      @NonNull ComposeView activityFindBikesFenriBexWheel,
      @NonNull NavDrawerBinding activityFindBikesDrawer,
      @NonNull FrameLayout activityFindBikesErrorPlaceholder,
      @NonNull AppCompatTextView activityFindBikesErrorPlaceholderText,
      @NonNull FragmentContainerView activityFindBikesMapFragment,
      @NonNull MarketingBannerViewPager activityFindBikesMarketingBanner,
      @NonNull LinearLayoutCompat activityFindBikesTopView,
      @NonNull AppCompatButton activityFindBikesTopViewBikeBt,
      @NonNull View activityFindBikesTopViewCollapseBt,
      @NonNull CoordinatorLayout activityFindBikesTopViewCoordinator,
      @NonNull AppCompatButton activityFindBikesTopViewEbikeBt,
      @NonNull AppCompatButton activityFindBikesTopViewScooterBt,
      @NonNull FragmentContainerView activityFindBikesVehicleCard,
      @NonNull AppCompatImageView activityFindBikesVehicleFilterBt,
      @NonNull AppCompatImageView btnMyLocation, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView mapCentralPin, @NonNull FloatingActionButton menuButton) {
    this.rootView = rootView;
    this.activityFindBikesBottomModal = activityFindBikesBottomModal;
    this.activityFindBikesBottomView = activityFindBikesBottomView;
    this.activityFindBikesBottomViewCoordinator = activityFindBikesBottomViewCoordinator;
    this.activityFindBikesFenriBexWheel = activityFindBikesFenriBexWheel;
    this.activityFindBikesDrawer = activityFindBikesDrawer;
    this.activityFindBikesErrorPlaceholder = activityFindBikesErrorPlaceholder;
    this.activityFindBikesErrorPlaceholderText = activityFindBikesErrorPlaceholderText;
    this.activityFindBikesMapFragment = activityFindBikesMapFragment;
    this.activityFindBikesMarketingBanner = activityFindBikesMarketingBanner;
    this.activityFindBikesTopView = activityFindBikesTopView;
    this.activityFindBikesTopViewBikeBt = activityFindBikesTopViewBikeBt;
    this.activityFindBikesTopViewCollapseBt = activityFindBikesTopViewCollapseBt;
    this.activityFindBikesTopViewCoordinator = activityFindBikesTopViewCoordinator;
    this.activityFindBikesTopViewEbikeBt = activityFindBikesTopViewEbikeBt;
    this.activityFindBikesTopViewScooterBt = activityFindBikesTopViewScooterBt;
    this.activityFindBikesVehicleCard = activityFindBikesVehicleCard;
    this.activityFindBikesVehicleFilterBt = activityFindBikesVehicleFilterBt;
    this.btnMyLocation = btnMyLocation;
    this.drawerLayout = drawerLayout;
    this.mapCentralPin = mapCentralPin;
    this.menuButton = menuButton;
  }

  /**
   * Narrowing the ViewBinding return type to DrawerLayout lets callers use drawer methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the LayoutInflater ignores the root's layout parameters from the XML and
   * attaches nothing.
   */
  @NonNull
  public static FindBikesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is used only to build the root's layout parameters, because the inflater is
   * always told not to attach; attaching happens here through addView instead. Passing
   * attachToParent as true requires a non-null parent.
   */
  @NonNull
  public static FindBikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root itself rather than the parent,
    // which bind needs because it casts this view to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_find_bikes, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing view throws only after the root is
      // already inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree whose root is a DrawerLayout holding all the required IDs.
   * It never returns a partly filled binding: either every field is found or an exception leaves
   * the method.
   */
  @NonNull
  public static FindBikesBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The labelled block works as a forward jump. Every lookup assigns id first, so after any
    // break the variable holds exactly the ID that was not found, and the code after the block
    // uses it for the message. The return at the end of the block is the only normal exit.
    missingId: {
      id = R.id.activity_find_bikes_bottom_modal;
      ComposeView activityFindBikesBottomModal = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesBottomModal == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_bottom_view;
      ConstraintLayout activityFindBikesBottomView = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesBottomView == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_bottom_view_coordinator;
      CoordinatorLayout activityFindBikesBottomViewCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesBottomViewCoordinator == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_brand_game_wheel;
      ComposeView activityFindBikesFenriBexWheel = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesFenriBexWheel == null) {
        break missingId;
      }

      // The drawer is fetched as a plain View and null-checked before wrapping, so
      // NavDrawerBinding.bind is never reached with a missing view.
      id = R.id.activity_find_bikes_drawer;
      View activityFindBikesDrawer = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesDrawer == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and leaves this method
      // unchanged.
      NavDrawerBinding binding_activityFindBikesDrawer = NavDrawerBinding.bind(activityFindBikesDrawer);

      id = R.id.activity_find_bikes_error_placeholder;
      FrameLayout activityFindBikesErrorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesErrorPlaceholder == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_error_placeholder_text;
      AppCompatTextView activityFindBikesErrorPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesErrorPlaceholderText == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_map_fragment;
      FragmentContainerView activityFindBikesMapFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesMapFragment == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_marketing_banner;
      MarketingBannerViewPager activityFindBikesMarketingBanner = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesMarketingBanner == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view;
      LinearLayoutCompat activityFindBikesTopView = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopView == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view_bike_bt;
      AppCompatButton activityFindBikesTopViewBikeBt = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopViewBikeBt == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view_collapse_bt;
      View activityFindBikesTopViewCollapseBt = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopViewCollapseBt == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view_coordinator;
      CoordinatorLayout activityFindBikesTopViewCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopViewCoordinator == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view_ebike_bt;
      AppCompatButton activityFindBikesTopViewEbikeBt = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopViewEbikeBt == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_top_view_scooter_bt;
      AppCompatButton activityFindBikesTopViewScooterBt = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesTopViewScooterBt == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_vehicle_card;
      FragmentContainerView activityFindBikesVehicleCard = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesVehicleCard == null) {
        break missingId;
      }

      id = R.id.activity_find_bikes_vehicle_filter_bt;
      AppCompatImageView activityFindBikesVehicleFilterBt = ViewBindings.findChildViewById(rootView, id);
      if (activityFindBikesVehicleFilterBt == null) {
        break missingId;
      }

      id = R.id.btn_myLocation;
      AppCompatImageView btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      // The root itself is the drawer layout, so no lookup is needed. The cast comes after
      // eighteen successful lookups, so a root of another type fails with ClassCastException only
      // if those IDs are all present; otherwise a missing ID is reported first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.map_central_pin;
      ImageView mapCentralPin = ViewBindings.findChildViewById(rootView, id);
      if (mapCentralPin == null) {
        break missingId;
      }

      id = R.id.menuButton;
      FloatingActionButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object stored in drawerLayout, so both fields
      // refer to one view.
      return new FindBikesBinding((DrawerLayout) rootView, activityFindBikesBottomModal,
          activityFindBikesBottomView, activityFindBikesBottomViewCoordinator,
          activityFindBikesFenriBexWheel, binding_activityFindBikesDrawer,
          activityFindBikesErrorPlaceholder, activityFindBikesErrorPlaceholderText,
          activityFindBikesMapFragment, activityFindBikesMarketingBanner, activityFindBikesTopView,
          activityFindBikesTopViewBikeBt, activityFindBikesTopViewCollapseBt,
          activityFindBikesTopViewCoordinator, activityFindBikesTopViewEbikeBt,
          activityFindBikesTopViewScooterBt, activityFindBikesVehicleCard,
          activityFindBikesVehicleFilterBt, btnMyLocation, drawerLayout, mapCentralPin, menuButton);
    }
    // Reached only through a break. For example, if every lookup up to btn_myLocation succeeds but
    // that view is absent, id still equals R.id.btn_myLocation here, and getResourceName turns it
    // into the full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing ID, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
