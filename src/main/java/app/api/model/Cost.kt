/*
 * Parcelable amount and currency pair; the currency defaults to "eur" because the literal is
 * lowercased.
 */
package app.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cost(
		val amount: Int = 0,
		val currency: String = "EUR".lowercase()
) : Parcelable
