/*
 * Holds a complete set of request options in which every setting has a default, so a field left
 * out at construction still has a value. Only the placeholder, error and fallback drawables may be
 * null. The getters return fields as stored. Equality and hashing cover all fifteen fields, so
 * equal option sets also hash alike.
 */
package app.imageload.request

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import ui.layout.e_2
import ce.b_2
import de.j_2
import kp.i0_2
import kp.y0_2

class ImageRequestOptions(
    private val fetchDispatcher: i0_2 = y0_2.c().v0(),
    private val decodeDispatcher: i0_2 = y0_2.b(),
    private val transformDispatcher: i0_2 = y0_2.b(),
    private val interceptDispatcher: i0_2 = y0_2.b(),
    private val transitionFactory: b_2.a_2 = ce.b_2.a_2.b,
    private val precision: e_2 = e_2.AUTOMATIC,
    private val bitmapConfig: Bitmap.Config = j_2.f(),
    private val allowHardware: Boolean = true,
    private val allowRgb565: Boolean = false,
    private val placeholder: Drawable? = null,
    private val error: Drawable? = null,
    private val fallback: Drawable? = null,
    private val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    private val diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    private val networkCachePolicy: CachePolicy = CachePolicy.ENABLED
) {

    fun getAllowHardware(): Boolean = allowHardware

    fun getAllowRgb565(): Boolean = allowRgb565

    fun getBitmapConfig(): Bitmap.Config = bitmapConfig

    fun getTransformDispatcher(): i0_2 = transformDispatcher

    fun getDiskCachePolicy(): CachePolicy = diskCachePolicy

    fun getErrorDrawable(): Drawable? = error

    fun getFallbackDrawable(): Drawable? = fallback

    fun getDecodeDispatcher(): i0_2 = decodeDispatcher

    fun getFetchDispatcher(): i0_2 = fetchDispatcher

    fun getMemoryCachePolicy(): CachePolicy = memoryCachePolicy

    fun getNetworkCachePolicy(): CachePolicy = networkCachePolicy

    fun getPlaceholderDrawable(): Drawable? = placeholder

    fun getPrecision(): e_2 = precision

    fun getInterceptDispatcher(): i0_2 = interceptDispatcher

    fun getTransitionFactory(): b_2.a_2 = transitionFactory

    /**
     * Precision, bitmapConfig and the three cache policies are compared by reference, so their
     * values must be the same instance. Every other field, the three drawables included, is
     * compared with equals. A null drawable matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ImageRequestOptions) {
            if (fetchDispatcher != other.fetchDispatcher
                || decodeDispatcher != other.decodeDispatcher
                || transformDispatcher != other.transformDispatcher
                || interceptDispatcher != other.interceptDispatcher
                || transitionFactory != other.transitionFactory || precision !== other.precision
                || bitmapConfig !== other.bitmapConfig
                || allowHardware != other.allowHardware
                || allowRgb565 != other.allowRgb565
                || placeholder != other.placeholder
                || error != other.error
                || fallback != other.fallback
                || memoryCachePolicy !== other.memoryCachePolicy
                || diskCachePolicy !== other.diskCachePolicy
                || networkCachePolicy !== other.networkCachePolicy
            ) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = fetchDispatcher.hashCode()
        result = 31 * result + decodeDispatcher.hashCode()
        result = 31 * result + transformDispatcher.hashCode()
        result = 31 * result + interceptDispatcher.hashCode()
        result = 31 * result + transitionFactory.hashCode()
        result = 31 * result + precision.hashCode()
        result = 31 * result + bitmapConfig.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        // The three drawables are the only nullable fields, so they need the explicit ?: 0. A
        // missing placeholder, error or fallback changes the hash only through the multiply by 31.
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (fallback?.hashCode() ?: 0)
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
