package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

/**
 * Small helper functions to avoid repeated Drawable handling boilerplate.
 */
object DrawableUtils {
    /**
     * Returns an intrinsic size for a given [Drawable], packed into a [Long].
     *
     * Some drawables (e.g. backgrounds) do not have an intrinsic size;
     * a fallback size is returned for them.
     *
     * Example:
     * DrawableUtils.getIntrinsicSize(drawable)
     */
    fun getIntrinsicSize(drawable: Drawable): Long {
        return _computeIntrinsicSize(drawable)
    }

    /**
     * Provides a lazily-initialized main-thread handler.
     */
    fun getMainHandler(): Handler {
        return _createMainHandler()
    }

    // region Private helpers

    private fun _computeIntrinsicSize(drawable: Drawable): Long {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

        // Drawable reports -1 when it has no intrinsic size. If either dimension is negative, the
        // fallback is returned.
        if (width < 0 || height < 0) {
            return i2.l_2.b.a()
        }

        return i2.m_2.a(width, height)
    }

    /**
     * The lazy value is created without locking, so the first access is expected from a single
     * thread.
     */
    private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    private fun _createMainHandler(): Handler {
        return mainHandlerLazy.value
    }

    // endregion
}
