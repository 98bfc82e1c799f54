/*
 * Rewrites android.resource URIs that name a resource by type and name into ones that name it by
 * numeric id, looked up in the owning package's resources.
 */
package fetch

import android.content.ContentResolver
import android.net.Uri
import app.imageload.request.RequestOptions

internal class AndroidResourceFetcher : Fetcher<Uri, Uri> {

    private fun Uri.isAndroidResourceUri(): Boolean {
        return this.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() &&
            pathSegments.size == 2
    }

    override fun map(uri: Uri, options: RequestOptions): Uri? {
        if (!uri.isAndroidResourceUri()) return null

        val packageName = uri.authority.orEmpty()

        val packageManager = options.context.packageManager
        val resources = packageManager.getResourcesForApplication(packageName)
        val type = uri.pathSegments[0]
        val name = uri.pathSegments[1]

        val id = resources.getIdentifier(name, type, packageName)
        // getIdentifier returns 0 when no such resource exists, and the check turns that into an
        // IllegalStateException.
        check(id != 0) { "Invalid android.resource URI: $uri" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
    }
}
