/*
 * Maps the views of the navigation drawer layout onto typed fields: header controls, tab labels, a
 * set of menu entries each with a paired divider, the user name, and a nested ride-stats section.
 * The class offers only bind, so the drawer layout is inflated elsewhere and its LinearLayout root
 * is passed in. bind looks up twenty-one child ids in a fixed order and wraps the stats section in
 * its own RideStatsBinding. It returns an instance only when all of them are found and otherwise
 * throws an exception naming the first id that was missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once an instance exists.
 */
public final class NavDrawerBinding implements ViewBinding {
  /**
   * A LinearLayout root, unlike the ConstraintLayout roots of the screen bindings; bind casts to
   * this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton adoptButton;

  @NonNull
  public final AppCompatTextView angelTab;

  @NonNull
  public final ImageView drawerClose;

  @NonNull
  public final ConstraintLayout drawerHeader;

  @NonNull
  public final AppCompatTextView helpButton;

  @NonNull
  public final AppCompatTextView myAccount;

  @NonNull
  public final AppCompatButton myFleetButton;

  @NonNull
  public final AppCompatTextView myBridaLorReportButton;

  /**
   * Each divider is bound as a plain View and is required, so a layout that drops a menu entry's
   * divider fails binding even if the entry itself is present.
   */
  @NonNull
  public final View myBridaLorReportDivider;

  @NonNull
  public final AppCompatTextView myFleetTripButton;

  @NonNull
  public final View myFleetTripDivider;

  @NonNull
  public final AppCompatTextView pricingButton;

  @NonNull
  public final View pricingDivider;

  @NonNull
  public final AppCompatTextView promoCodeButton;

  @NonNull
  public final View promoCodeDivider;

  @NonNull
  public final AppCompatTextView referralButton;

  @NonNull
  public final View referralDivider;

  @NonNull
  public final ImageView riderIcon;

  @NonNull
  public final AppCompatTextView riderTab;

  @NonNull
  public final TextView userName;

  /**
   * A nested binding rather than a view, so the stats section's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final RideStatsBinding userStats;

  private NavDrawerBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton adoptButton,
      @NonNull AppCompatTextView angelTab, @NonNull ImageView drawerClose,
      @NonNull ConstraintLayout drawerHeader, @NonNull AppCompatTextView helpButton,
      @NonNull AppCompatTextView myAccount, @NonNull AppCompatButton myFleetButton,
      @NonNull AppCompatTextView myBridaLorReportButton, @NonNull View myBridaLorReportDivider,
      @NonNull AppCompatTextView myFleetTripButton, @NonNull View myFleetTripDivider,
      @NonNull AppCompatTextView pricingButton, @NonNull View pricingDivider,
      @NonNull AppCompatTextView promoCodeButton, @NonNull View promoCodeDivider,
      @NonNull AppCompatTextView referralButton, @NonNull View referralDivider,
      @NonNull ImageView riderIcon, @NonNull AppCompatTextView riderTab, @NonNull TextView userName,
      @NonNull RideStatsBinding userStats) {
    this.rootView = rootView;
    this.adoptButton = adoptButton;
    this.angelTab = angelTab;
    this.drawerClose = drawerClose;
    this.drawerHeader = drawerHeader;
    this.helpButton = helpButton;
    this.myAccount = myAccount;
    this.myFleetButton = myFleetButton;
    this.myBridaLorReportButton = myBridaLorReportButton;
    this.myBridaLorReportDivider = myBridaLorReportDivider;
    this.myFleetTripButton = myFleetTripButton;
    this.myFleetTripDivider = myFleetTripDivider;
    this.pricingButton = pricingButton;
    this.pricingDivider = pricingDivider;
    this.promoCodeButton = promoCodeButton;
    this.promoCodeDivider = promoCodeDivider;
    this.referralButton = referralButton;
    this.referralDivider = referralDivider;
    this.riderIcon = riderIcon;
    this.riderTab = riderTab;
    this.userName = userName;
    this.userStats = userStats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor, with id still
    // holding the id that failed. For example, if adoptBt and angelTab are found but drawer_close
    // is absent, the exception names drawer_close and none of the later views is looked up.
    missingId: {
      id = R.id.adoptBt;
      AppCompatButton adoptButton = ViewBindings.findChildViewById(rootView, id);
      if (adoptButton == null) {
        break missingId;
      }

      id = R.id.angelTab;
      AppCompatTextView angelTab = ViewBindings.findChildViewById(rootView, id);
      if (angelTab == null) {
        break missingId;
      }

      id = R.id.drawer_close;
      ImageView drawerClose = ViewBindings.findChildViewById(rootView, id);
      if (drawerClose == null) {
        break missingId;
      }

      id = R.id.drawerHeader;
      ConstraintLayout drawerHeader = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeader == null) {
        break missingId;
      }

      id = R.id.helpButton;
      AppCompatTextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.myAccount;
      AppCompatTextView myAccount = ViewBindings.findChildViewById(rootView, id);
      if (myAccount == null) {
        break missingId;
      }

      id = R.id.myFleetBt;
      AppCompatButton myFleetButton = ViewBindings.findChildViewById(rootView, id);
      if (myFleetButton == null) {
        break missingId;
      }

      id = R.id.myBridaLorReportBt;
      AppCompatTextView myBridaLorReportButton = ViewBindings.findChildViewById(rootView, id);
      if (myBridaLorReportButton == null) {
        break missingId;
      }

      id = R.id.myBridaLorReportBtDivider;
      View myBridaLorReportDivider = ViewBindings.findChildViewById(rootView, id);
      if (myBridaLorReportDivider == null) {
        break missingId;
      }

      id = R.id.myFleetTripBt;
      AppCompatTextView myFleetTripButton = ViewBindings.findChildViewById(rootView, id);
      if (myFleetTripButton == null) {
        break missingId;
      }

      id = R.id.myFleetTripBtDivider;
      View myFleetTripDivider = ViewBindings.findChildViewById(rootView, id);
      if (myFleetTripDivider == null) {
        break missingId;
      }

      id = R.id.pricingButton;
      AppCompatTextView pricingButton = ViewBindings.findChildViewById(rootView, id);
      if (pricingButton == null) {
        break missingId;
      }

      id = R.id.pricingButtonDivider;
      View pricingDivider = ViewBindings.findChildViewById(rootView, id);
      if (pricingDivider == null) {
        break missingId;
      }

      id = R.id.promoCodeButton;
      AppCompatTextView promoCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeButton == null) {
        break missingId;
      }

      id = R.id.promoCodeButtonDivider;
      View promoCodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeDivider == null) {
        break missingId;
      }

      id = R.id.referralBtn;
      AppCompatTextView referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
        break missingId;
      }

      id = R.id.referralBtnDivider;
      View referralDivider = ViewBindings.findChildViewById(rootView, id);
      if (referralDivider == null) {
        break missingId;
      }

      id = R.id.riderIcon;
      ImageView riderIcon = ViewBindings.findChildViewById(rootView, id);
      if (riderIcon == null) {
        break missingId;
      }

      id = R.id.riderTab;
      AppCompatTextView riderTab = ViewBindings.findChildViewById(rootView, id);
      if (riderTab == null) {
        break missingId;
      }

      id = R.id.txt_userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Only the root view of the stats section is found here. Its children are resolved by
      // RideStatsBinding.bind on the next line, after every other drawer view has already been
      // confirmed.
      id = R.id.user_stats;
      View userStats = ViewBindings.findChildViewById(rootView, id);
      if (userStats == null) {
        break missingId;
      }
      // Runs only after userStats was found non-null. Any failure inside RideStatsBinding.bind
      // propagates out of this method unchanged, without reaching the message below.
      RideStatsBinding binding_userStats = RideStatsBinding.bind(userStats);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NavDrawerBinding((LinearLayout) rootView, adoptButton, angelTab, drawerClose,
          drawerHeader, helpButton, myAccount, myFleetButton, myBridaLorReportButton,
          myBridaLorReportDivider, myFleetTripButton, myFleetTripDivider, pricingButton,
          pricingDivider, promoCodeButton, promoCodeDivider, referralButton, referralDivider,
          riderIcon, riderTab, userName, binding_userStats);
    }
    // The id left by the failed lookup is turned into its package:type/name form. An id with no
    // resource entry would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
