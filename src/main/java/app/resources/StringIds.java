/*
 * Holds int constants named after string resources, each one a fixed literal. The class is final
 * and has a private constructor, so it is never instantiated and serves only as a namespace for
 * these values.
 */
package app.resources;

public final class StringIds {
  /**
   * The 27 abc_ constants take consecutive values from 2131951695 to 2131951721, in the same order
   * as their names sort. A new entry placed among them would shift that run.
   */
  public static final int abc_action_bar_home_description = 2131951695;
  public static final int abc_action_bar_up_description = 2131951696;
  public static final int abc_action_menu_overflow_description = 2131951697;
  public static final int abc_action_mode_done = 2131951698;
  public static final int abc_activity_chooser_view_see_all = 2131951699;
  public static final int abc_activitychooserview_choose_application = 2131951700;
  public static final int abc_capital_off = 2131951701;
  public static final int abc_capital_on = 2131951702;
  public static final int abc_menu_alt_shortcut_label = 2131951703;
  public static final int abc_menu_ctrl_shortcut_label = 2131951704;
  public static final int abc_menu_delete_shortcut_label = 2131951705;
  public static final int abc_menu_enter_shortcut_label = 2131951706;
  public static final int abc_menu_function_shortcut_label = 2131951707;
  public static final int abc_menu_meta_shortcut_label = 2131951708;
  public static final int abc_menu_shift_shortcut_label = 2131951709;
  public static final int abc_menu_space_shortcut_label = 2131951710;
  public static final int abc_menu_sym_shortcut_label = 2131951711;
  public static final int abc_prepend_shortcut_label = 2131951712;
  public static final int abc_search_hint = 2131951713;
  public static final int abc_searchview_description_clear = 2131951714;
  public static final int abc_searchview_description_query = 2131951715;
  public static final int abc_searchview_description_search = 2131951716;
  public static final int abc_searchview_description_submit = 2131951717;
  public static final int abc_searchview_description_voice = 2131951718;
  public static final int abc_shareactionprovider_share_with = 2131951719;
  public static final int abc_shareactionprovider_share_with_application = 2131951720;
  public static final int abc_toolbar_collapse_description = 2131951721;
  /**
   * The values jump here. The three permission_not_available constants are consecutive with each
   * other, and the last two stand alone. Nothing in this class depends on the values being
   * contiguous.
   */
  public static final int permission_not_available_message = 2131952534;
  public static final int permission_not_available_open_settings_option = 2131952535;
  public static final int permission_not_available_title = 2131952536;
  public static final int search_menu_title = 2131952703;
  public static final int status_bar_notification_info_overflow = 2131952746;

  /**
   * The private constructor blocks instances; callers read the static fields directly.
   */
  private StringIds() {}
}
