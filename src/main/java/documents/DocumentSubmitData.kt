/*
 * Carries one document submission; only card number and birth date may be null.
 */
package documents

import android.net.Uri

data class DocumentSubmitData(
    val name: String,
    val pictureUrl: Uri,
    val cardNumber: String?,
    val birthDate: String?,
    val passType: String,
)
