/*
 * Two checks on a notification's JSON additional data, each completed through a d_2 over Boolean:
 * one for receiving, one for opening with an Activity.
 */
package app.notifications;

import android.app.Activity;

import org.json.JSONObject;

import so.d_2;

public interface NotificationGate {
  Object canReceiveNotification(JSONObject additionalData, d_2<? super Boolean> continuation);
  Object canOpenNotification(Activity activity, JSONObject additionalData, d_2<? super Boolean> continuation);
}
