/*
 * Maps URIs holding an absolute path, either bare or with the file scheme, to File objects and
 * returns null for anything else.
 */
package fetch

import android.content.ContentResolver
import android.net.Uri
import app.imageload.request.RequestOptions
import de.j_2
import java.io.File

internal class LocalFileFetcher : Fetcher<Uri, File> {

    private fun Uri.isFileUri(): Boolean {
        return !j_2.p(this) &&
            (scheme == null || scheme == ContentResolver.SCHEME_FILE) &&
            path.orEmpty().startsWith('/') &&
            j_2.h(this) != null
    }

    override fun map(uri: Uri, options: RequestOptions): File? {

        if (!uri.isFileUri()) return null

        // For file: URIs only the path part is used, while a bare path uses the whole URI string
        // as the file name.
        return if (uri.scheme == ContentResolver.SCHEME_FILE) {
            uri.path?.let(::File)
        } else {
            File(uri.toString())
        }
    }
}
