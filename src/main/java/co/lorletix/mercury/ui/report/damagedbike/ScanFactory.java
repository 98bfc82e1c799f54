/*
 * Supplies a new ScanFragment on each invoke as a zero-argument Kotlin function. The shared
 * instance feeds the activity's lazy scan fragment, which calls it only once.
 */
package co.lorletix.mercury.ui.report.damagedbike;

import co.lorletix.mercury.ui.camera.ScanFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScanFactory extends Lambda<ScanFragment>
    implements Function0<ScanFragment> {

  static final ScanFactory instance = new ScanFactory();

  ScanFactory() {
    super(0);
  }

  /**
   * Constructs a new {@link ScanFragment}.
   */
  @Override
  public ScanFragment invoke() {
    return new ScanFragment();
  }
}
