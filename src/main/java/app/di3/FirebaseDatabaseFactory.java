/*
 * Supplies a FirebaseDatabase from DataModule.provideFirebaseDatabase alone; get() and the static
 * provideFirebaseDatabase share the same path, and a null from the module becomes a
 * NullPointerException. DatabaseRepositoryFactory and SyncRepositoryFactory both take a provider
 * of this type.
 */
package app.di3;

import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseDatabaseFactory implements Factory<FirebaseDatabase> {
  private final DataModule module;

  public FirebaseDatabaseFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public FirebaseDatabase get() {
    return provideFirebaseDatabase(module);
  }

  public static FirebaseDatabaseFactory create(DataModule module) {
    return new FirebaseDatabaseFactory(module);
  }

  public static FirebaseDatabase provideFirebaseDatabase(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
