package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.format.formatCurrencyAmount
import app.format.formatDuration
import app.format.parseAnyDate
import app.format.parseDateOrNull
import app.extensions.openUri
import co.lorletix.mercury.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An amount in cents as money in [currency]; [signed] keeps the minus sign of a negative amount. */
fun Int.convertCostToMonetaryString(currency: String?, signed: Boolean = false): String =
    formatCurrencyAmount(currency, signed)

/** A duration in seconds as hours, minutes and seconds. */
fun Int.convertSecondsToTotalTimeString(): String = formatDuration(this)

/** A distance in metres: metres below one kilometre, else kilometres with one decimal. */
fun Int.convertMetersToDistanceString(): String =
    if (this < 1000) "$this m" else String.format(Locale.getDefault(), "%.1f km", this / 1000.0)

/** A date as the API writes it; throws when it does not parse. */
fun convertDate(date: String): Date = parseAnyDate(date)

/** A date as the API writes it, or null when it does not parse. */
fun String.convertApiDateToDate(): Date? = parseDateOrNull(this)

fun Date.formatDateWithoutTime(): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(this)

/** Day and month, then the time in the given [DateFormat] style. */
fun Date.formatDateWithoutYear(timeStyle: Int): String =
    SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "dMMMM"), Locale.getDefault())
        .format(this) + " " + DateFormat.getTimeInstance(timeStyle).format(this)

fun Date.formatDateTimeDayMonthTimeShort(): String =
    SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "dMMMHHmm"), Locale.getDefault())
        .format(this)

/** Opens the mail app on a message to support. */
fun Context.openSupportEmail() {
    openUri(Uri.fromParts("mailto", getString(R.string.support_email), null).toString())
}
