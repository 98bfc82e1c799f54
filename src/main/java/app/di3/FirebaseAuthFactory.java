/*
 * Supplies a FirebaseAuth with no inputs beyond the DataModule. get() calls provideFirebaseAuth,
 * which asks the module's provideFirebaseAuth for the instance and throws NullPointerException
 * with a fixed message if it is null. Nothing is cached in this class.
 */
package app.di3;

import com.google.firebase.auth.FirebaseAuth;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAuthFactory implements Factory<FirebaseAuth> {
  private final DataModule module;

  public FirebaseAuthFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAuth get() {
    return provideFirebaseAuth(module);
  }

  public static FirebaseAuthFactory create(DataModule module) {
    return new FirebaseAuthFactory(module);
  }

  public static FirebaseAuth provideFirebaseAuth(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
