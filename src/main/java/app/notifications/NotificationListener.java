/*
 * Two callbacks, each taking a d_2 over k0_2: one for a received qk.d_2 event, one for an opened
 * notification with its Activity, JSON data and custom string.
 */
package app.notifications;

import android.app.Activity;

import no.k0_2;

import org.json.JSONArray;

import so.d_2;

public interface NotificationListener {
  Object onNotificationReceived(qk.d_2 event, d_2<? super k0_2> continuation);
  Object onNotificationOpened(Activity activity, JSONArray data, String customData, d_2<? super k0_2> continuation);
}
