/*
 * Supplies the lazy scanFragment delegate with a new ScanFragment each time it is invoked. The
 * lazy holder calls it only once, so each activity gets a single fragment.
 */
package co.lorletix.mercury.ui.report.unlocking;

import co.lorletix.mercury.ui.camera.ScanFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScanFragmentFactory extends Lambda<ScanFragment> implements Function0<ScanFragment> {
    public static final ScanFragmentFactory INSTANCE = new ScanFragmentFactory();

    ScanFragmentFactory() {
        super(0);
    }

    @Override
    public final ScanFragment invoke() {
        return new ScanFragment();
    }
}
