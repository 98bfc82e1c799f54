/*
 * Takes notification and in-app message events, each keyed by a String id except dismissal, and
 * exposes a List of Influence values through getInfluences.
 */
package app.influence;

import java.util.List;

public interface InfluenceObserver {
    void onDirectInfluenceFromNotification(String notificationId);
    void onNotificationReceived(String notificationId);
    void onDirectInfluenceFromIAM(String messageId);
    void onInAppMessageDisplayed(String messageId);
    void onInAppMessageDismissed();
    List<Influence> getInfluences();
}
