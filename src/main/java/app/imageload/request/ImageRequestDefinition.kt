/*
 * Carries one set of request settings in which every field is nullable, so any setting may be
 * absent. The getters return each field as stored, and callers must handle null themselves.
 * Equality and hashing cover all fifteen fields, so two definitions with the same settings match
 * as keys in hashed collections.
 */
package app.imageload.request

import android.graphics.Bitmap
import androidx.lifecycle.s_2
import ui.layout.e_2
import ui.layout.g_2
import ui.layout.i_2
import ce.b_2
import kp.i0_2

class ImageRequestDefinition constructor(
    private val lifecycle: s_2?,
    private val sizeResolver: i_2?,
    private val scale: g_2?,
    private val decodeDispatcher: i0_2?,
    private val transformDispatcher: i0_2?,
    private val fetchDispatcher: i0_2?,
    private val interceptDispatcher: i0_2?,
    private val transitionFactory: b_2.a_2?,
    private val precision: e_2?,
    private val bitmapConfig: Bitmap.Config?,
    private val allowHardware: Boolean?,
    private val allowRgb565: Boolean?,
    private val memoryCachePolicy: CachePolicy?,
    private val diskCachePolicy: CachePolicy?,
    private val networkCachePolicy: CachePolicy?
) {
    fun getAllowHardware(): Boolean? = allowHardware

    fun getAllowRgb565(): Boolean? = allowRgb565

    fun getBitmapConfig(): Bitmap.Config? = bitmapConfig

    fun getFetchDispatcher(): i0_2? = fetchDispatcher

    fun getDiskCachePolicy(): CachePolicy? = diskCachePolicy

    fun getTransformDispatcher(): i0_2? = transformDispatcher

    fun getDecodeDispatcher(): i0_2? = decodeDispatcher

    fun getLifecycle(): s_2? = lifecycle

    fun getMemoryCachePolicy(): CachePolicy? = memoryCachePolicy

    fun getNetworkCachePolicy(): CachePolicy? = networkCachePolicy

    fun getPrecision(): e_2? = precision

    fun getScale(): g_2? = scale

    fun getSizeResolver(): i_2? = sizeResolver

    fun getInterceptDispatcher(): i0_2? = interceptDispatcher

    fun getTransitionFactory(): b_2.a_2? = transitionFactory

    /**
     * Six fields are compared with !==: scale, precision, bitmapConfig and the three cache
     * policies. Their values count as equal only if they are the same instance, which holds for
     * enum constants such as Bitmap.Config. The other nine fields use equals. Two nulls match
     * under either operator.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ImageRequestDefinition) {
            if (lifecycle != other.lifecycle
                || sizeResolver != other.sizeResolver
                || scale !== other.scale
                || decodeDispatcher != other.decodeDispatcher
                || transformDispatcher != other.transformDispatcher
                || fetchDispatcher != other.fetchDispatcher
                || interceptDispatcher != other.interceptDispatcher
                || transitionFactory != other.transitionFactory
                || precision !== other.precision
                || bitmapConfig !== other.bitmapConfig
                || allowHardware != other.allowHardware
                || allowRgb565 != other.allowRgb565
                || memoryCachePolicy !== other.memoryCachePolicy
                || diskCachePolicy !== other.diskCachePolicy
                || networkCachePolicy !== other.networkCachePolicy
            ) return false
            return true
        }
        return false
    }

    /**
     * Each field is folded in with the usual multiply-by-31 step, in the same order as equals.
     * Null fields add 0 through Kotlin's nullable hashCode. For example, a definition with every
     * field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = lifecycle.hashCode()
        result = 31 * result + sizeResolver.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + decodeDispatcher.hashCode()
        result = 31 * result + transformDispatcher.hashCode()
        result = 31 * result + fetchDispatcher.hashCode()
        result = 31 * result + interceptDispatcher.hashCode()
        result = 31 * result + transitionFactory.hashCode()
        result = 31 * result + precision.hashCode()
        result = 31 * result + bitmapConfig.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
