/*
 * Subclasses FirebaseMessagingService and overrides nothing, so every callback keeps the base
 * behaviour.
 */
package co.lorletix.mercury.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class NotificationService extends FirebaseMessagingService {

}
