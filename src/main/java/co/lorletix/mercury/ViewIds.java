/*
 * Re-exports resource ids from R.id as fields of one final class, so the view screens can find
 * their views through ViewIds. Each field holds the same int as its R.id namesake, so looking up a
 * view by either name finds the same view. The names keep the layouts' mix of camelCase and
 * snake_case so that each field matches its resource one for one.
 */
package co.lorletix.mercury;

/**
 * The view ids the older view screens look up, under the names they use: each is the id of the layouts
 * (co.lorletix.mercury.R.id) of the same name.
 */
public final class ViewIds {
    /**
     * The private constructor blocks instances from outside, since the class only holds constants.
     */
    private ViewIds() {
    }

    /**
     * Adding an id here needs a view with that id in some layout first, because a name missing
     * from R.id stops this class from compiling.
     */
    public static final int abandonedBikeContainer = R.id.abandonedBikeContainer;
    public static final int backBt = R.id.backBt;
    public static final int bikeId = R.id.bikeId;
    public static final int brokenParts = R.id.brokenParts;
    public static final int btnCapture = R.id.btnCapture;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int closeItContainer = R.id.closeItContainer;
    public static final int forgotToCloseContainer = R.id.forgotToCloseContainer;
    /**
     * Snake_case names such as this one keep the layout's spelling, so each field reads the same
     * as its R.id counterpart.
     */
    public static final int free_ride_title = R.id.free_ride_title;
    public static final int gotItButton = R.id.gotItButton;
    public static final int imgView = R.id.imgView;
    public static final int issue_outside_of_zone = R.id.issue_outside_of_zone;
    public static final int layout_rider_checklist_back_bt = R.id.layout_rider_checklist_back_bt;
    public static final int layout_rider_checklist_go_bt = R.id.layout_rider_checklist_go_bt;
    public static final int layout_start_ride_checklist_bt = R.id.layout_start_ride_checklist_bt;
    public static final int layout_start_ride_cost_label = R.id.layout_start_ride_cost_label;
    public static final int layout_start_ride_go_bt = R.id.layout_start_ride_go_bt;
    public static final int layout_start_ride_parking_instructions_bt = R.id.layout_start_ride_parking_instructions_bt;
    public static final int location = R.id.location;
    public static final int lockWontCloseContainer = R.id.lockWontCloseContainer;
    public static final int minus = R.id.minus;
    public static final int misconduct_title = R.id.misconduct_title;
    public static final int obstructingPathwayCheckbox = R.id.obstructingPathwayCheckbox;
    public static final int personalLockContainer = R.id.personalLockContainer;
    public static final int plus = R.id.plus;
    public static final int privatePropertyCheckbox = R.id.privatePropertyCheckbox;
    public static final int restrictedAreaCheckbox = R.id.restrictedAreaCheckbox;
    public static final int scanQrButton = R.id.scanQrButton;
    public static final int stuckLockCheckbox = R.id.stuckLockCheckbox;
    public static final int ticketExtraInfo = R.id.ticketExtraInfo;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int topUpBalance = R.id.topUpBalance;
    public static final int view_plan_section_clickable_area = R.id.view_plan_section_clickable_area;
    public static final int view_plan_section_drop_down_ic = R.id.view_plan_section_drop_down_ic;
    public static final int view_plan_section_extra_title_strike_text = R.id.view_plan_section_extra_title_strike_text;
    public static final int view_plan_section_extra_title_text = R.id.view_plan_section_extra_title_text;
    public static final int view_plan_section_text = R.id.view_plan_section_text;
    public static final int view_plan_section_title = R.id.view_plan_section_title;
    public static final int view_top_up_marketing_banner = R.id.view_top_up_marketing_banner;
    public static final int wrongfulParkingContainer = R.id.wrongfulParkingContainer;
}
