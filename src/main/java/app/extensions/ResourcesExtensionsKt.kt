/*
 * Reads the primary locale's language and looks up dimensions, falling back to 0f when the
 * resource id does not exist.
 */
package app.extensions

import android.content.res.Resources

val Resources.localeLanguage: String
    get() = this.configuration.locales.get(0)!!.language

fun Resources.getDimensionOrZero(id: Int): Float {
    return try {
        this.getDimension(id)
    } catch (e: Resources.NotFoundException) {
        0f
    }
}
