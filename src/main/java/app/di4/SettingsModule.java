/*
 * Gets the Activity from the helper's asActivity for the given SettingsActivity, checks it through
 * h_2.c and casts the result.
 */
package app.di4;

import android.app.Activity;

import co.lorletix.mercury.ui.settings.SettingsActivity;

import km.e_2;
import km.h_2;

public abstract class SettingsModule implements e_2 {
  public static Activity provideActivity(ActivityHelper helper, SettingsActivity sf) {
    return (Activity) h_2.c(helper.asActivity(sf), "Cannot return null from a non-@Nullable @Provides method");
  }
}
