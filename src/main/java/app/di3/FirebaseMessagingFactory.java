/*
 * Supplies a FirebaseMessaging by calling DataModule.provideFirebaseMessaging on each get(),
 * through the static provideFirebaseMessaging. The module is the only state held, and a null from
 * it is turned into a NullPointerException rather than returned.
 */
package app.di3;

import com.google.firebase.messaging.FirebaseMessaging;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseMessagingFactory implements Factory<FirebaseMessaging> {
  private final DataModule module;

  public FirebaseMessagingFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging(module);
  }

  public static FirebaseMessagingFactory create(DataModule module) {
    return new FirebaseMessagingFactory(module);
  }

  public static FirebaseMessaging provideFirebaseMessaging(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseMessaging(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
