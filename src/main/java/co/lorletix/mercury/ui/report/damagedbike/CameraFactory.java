/*
 * Supplies new CameraFragment instances as a zero-argument Kotlin function. Its one shared
 * instance is passed to LazyKt.lazy in the activity, so a fragment is built only on first access.
 */
package co.lorletix.mercury.ui.report.damagedbike;

import co.lorletix.mercury.ui.camera.CameraFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CameraFactory extends Lambda<CameraFragment>
    implements Function0<CameraFragment> {

  static final CameraFactory instance = new CameraFactory();

  CameraFactory() {
    super(0);
  }

  /**
   * Constructs a new {@link CameraFragment}.
   */
  @Override
  public CameraFragment invoke() {
    return new CameraFragment();
  }
}
