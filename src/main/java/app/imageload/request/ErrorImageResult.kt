/*
 * Holds the result of a failed image load: an optional drawable, the request that produced it, and
 * the throwable behind the failure. Two results are equal only when all three match.
 */
package app.imageload.request

import android.graphics.drawable.Drawable

class ErrorImageResult (
    private val drawable: Drawable?,
    private val request: ImageRequest,
    private val throwable: Throwable
) : ImageResult() {
    override fun getDrawable(): Drawable? = drawable

    override fun getRequest(): ImageRequest = request

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ErrorImageResult) {
            if (drawable != other.drawable  || request != other.request || throwable != other.throwable) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A null drawable adds 0 here, because Kotlin's hashCode on a nullable value returns 0 for
        // null.
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
