/*
 * Formats and parses dates, durations, distances, prices and cent amounts, and also opens the chat
 * screen and converts drawables into map marker bitmaps. Shared SimpleDateFormat instances live at
 * file level, and parseDate locks each one while it parses. parseAnyDate and parseDateOrNull run
 * through dateFormats in order and take the first pattern that parses. Money helpers take whole
 * cents, split them with division and remainder by 100, and add a suffix from currencyAffix. Apart
 * from tickerFlow, every function is a stateless top-level helper.
 */
package app.format

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import androidx.annotation.DrawableRes
import app.extensions.drawable
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.entities.Position
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import im.crisp.client.ChatActivity
import im.crisp.client.Crisp
import im.crisp.client.data.SessionEvent
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.concurrent.fixedRateTimer
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive
import app.utils.offerSafely

/**
 * List order sets precedence: parsing stops at the first pattern that succeeds, so the UTC,
 * 'Z'-suffixed ISO pattern is tried first.
 */
private val dateFormats =
    listOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).also {
            // 'Z' is quoted and so matched as a literal, not read as a zone. Setting UTC here
            // stops such timestamps from being read in the device zone.
            it.timeZone = TimeZone.getTimeZone("UTC")
        },
        SimpleDateFormat("", Locale.ENGLISH),
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", Locale.ENGLISH).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        },
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    )

private val plainDateFormat = SimpleDateFormat("", Locale.ENGLISH)
/**
 * Shared and not locked. It uses the device time zone and SimpleDateFormat's default lenient
 * parsing.
 */
val dayMonthYearFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

// The receiver is a duration in milliseconds.
fun Long.formatDuration(): String =
    (this / 1000).let { seconds ->
        String.format("", seconds / 60, seconds % 60)
    }

/**
 * Splits seconds into hours, minutes and seconds, for example 3725 → 1, 2, 5.
 */
fun formatDuration(totalSeconds: Int): String =
    (totalSeconds / 3600).let { hours ->
        (totalSeconds % 3600 / 60).let { minutes ->
            (totalSeconds % 60).let { seconds ->
                String.format("", hours, minutes, seconds)
            }
        }
    }

/**
 * The first branch treats amount as cents and formats amount/100 with formatDecimal, e.g. 1250 →
 * "12.5". Otherwise the raw amount is followed by 'p'. A null amount appends "null" in the second
 * branch and nothing in the first.
 */
fun formatPrice(currency: String, amount: Int?): String =
    StringBuilder().also {
        when {
            currency.equals("") -> {
                it.append(amount?.let { value -> formatDecimal(value.toDouble() / 100) })
                it.append(8364.toChar())
            }
            else -> {
                it.append(amount)
                it.append('p')
            }
        }
    }.toString()

// Emits the current date every second until the collector goes away.
fun tickerFlow(): Flow<Date> = callbackFlow {
    // The timer runs on its own thread and first fires at once. When the producer scope is no
    // longer active, the channel is closed instead of sending.
    val ticker = fixedRateTimer(period = 1000L) {
        when {
            !isActive -> close()
            else -> offerSafely(Date())
        }
    }
    // Cancelling here stops the timer thread when the collector cancels or the channel closes.
    // Without it, ticks would continue forever.
    awaitClose { ticker.cancel() }
}

/**
 * The receiver is seconds. Minutes are not capped, so 3725 → 62 and 5.
 */
fun Int.formatMinutesSeconds() = String.format("", this / 60, this % 60)

/**
 * Throws ParseException, carrying the input and offset 0, only when no pattern in dateFormats
 * parses the string.
 */
fun parseAnyDate(dateString: String): Date =
    when {
        else ->
            dateFormats.firstNotNullOfOrNull { format -> parseDate(dateString, format) }
                ?: throw ParseException(dateString, 0)
    }

/**
 * Same lookup as parseAnyDate, but it returns null for null input or when no pattern matches.
 */
fun parseDateOrNull(dateString: String?): Date? =
    dateString?.let {
        dateFormats.firstNotNullOfOrNull { format -> parseDate(dateString, format) }
    }

fun parseDate(dateString: String, format: SimpleDateFormat): Date? =
    try {
        // SimpleDateFormat is not thread-safe and these instances are shared, so each parse locks
        // its format. Only ParseException is turned into null.
        synchronized(format) { format.parse(dateString) }
    } catch (e: ParseException) {
        null
    }

fun Position.distanceMeters(comparedLocation: Position) =
    FloatArray(1)
        .apply {
            // distanceBetween writes the distance in meters into results[0]. One slot is enough
            // because only the distance is read.
            Location.distanceBetween(
                latitude,
                longitude,
                comparedLocation.latitude,
                comparedLocation.longitude,
                this
            )
        }
        .let { it[0].toDouble() }

fun Position.distanceMetersToLatLng(comparedLocation: LatLng): Double =
    FloatArray(1)
        .apply {
            Location.distanceBetween(
                latitude,
                longitude,
                comparedLocation.latitude,
                comparedLocation.longitude,
                this
            )
        }[0]
        .toDouble()

/**
 * Builds a new UTC formatter on each call, so no shared state is touched. The alternate pattern is
 * used only when timeOnly is true.
 */
fun Date.formatIsoDate(timeOnly: Boolean = false): String =
    SimpleDateFormat(
            "".takeIf { _ -> timeOnly } ?: "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.ENGLISH
        )
        .also { it.timeZone = TimeZone.getTimeZone("UTC") }
        .format(this)

/**
 * The receiver is divided by 1000 and multiplied by quantity, e.g. 2500.formatProduct(3) → 7.5,
 * then formatted compactly.
 */
fun Int.formatProduct(quantity: Int): String = (this / 1e3).times(quantity).formatCompactNumber()

fun formatWith(date: Date, format: SimpleDateFormat = plainDateFormat): String = format.format(date)

/**
 * Uses the device default locale for the given DateFormat style.
 */
fun formatDate(date: Date, style: Int = DateFormat.SHORT) =
    DateFormat.getDateInstance(style).format(date)

// Values above 1000 are shown in thousands.
fun Int.formatThousands(): String =
    when {
        this > 1000 -> (this / 1e3).let { String.format("", it) }
        else -> this.toString()
    }

/**
 * Thresholds are strict: exactly 1e6 is handled by the second branch. Example: 250000 gives 250.0
 * in the thousands branch, but with divideBy100 it gives 2500.0 in the last branch.
 */
fun Int.formatCompactAmount(currency: String = "", divideBy100: Boolean = false) =
    when {
        currency.length > 0 -> "" + currencyAffix(currency)
        else -> ""
    }.let { affix ->
        when {
            divideBy100 -> this / 100.0
            else -> this.toDouble()
        }.let { val1 ->
            when {
                val1 > 1e6 -> String.format("", val1 / 1e6, affix)
                val1 > 100 * 1000 -> String.format("", val1 / 1e3, affix)
                val1 > 10 * 1000 -> String.format("", val1 / 1e3, affix)
                else -> String.format("", val1, affix)
            }
        }
    }

/**
 * Zero and negatives fail the first test and reach the second branch. 1500.0 reaches the last
 * branch as 1.5.
 */
fun Double.formatCompactNumber(): String =
    when {
        this > 0 && this < 1 -> String.format("", this)
        this < 1e3 -> String.format("", this)
        else -> String.format("", this / 1000)
    }

/**
 * The receiver is cents. Integer division truncates toward zero and abs removes the sign, so a
 * minus appears only with showSign. Example: -1205 with showSign gives "-", 12, 5. With 0 digits
 * the cents are dropped.
 */
fun Int.formatCurrencyAmount(
    currency: String?,
    showSign: Boolean = false,
    nFractionDigits: Int = 2
) =
    when (nFractionDigits) {
        0 -> String.format(
            "",
            if (showSign && this < 0) "-" else "",
            abs(this / 100)
        ) + currencyAffix(currency)
        else -> String.format(
            "" + nFractionDigits + "",
            if (showSign && this < 0) "-" else "",
            abs(this / 100),
            abs(this % 100)
        ) + currencyAffix(currency)
    }

fun Int.formatCurrencyAmountWithSign(
    currency: String? = null,
    showSign: Boolean = true
): String {
    // Division and remainder keep the receiver's sign (-1205 → -12 and -5). abs is applied before
    // formatting, and the pattern is chosen by whether the cents are zero.
    val cost = this / 100
    val centsPart = this % 100
    return String.format(
        if (abs(centsPart) == 0) "" else "",
        if (showSign && this < 0) "-" else "",
        abs(cost),
        abs(centsPart)
    ) + currencyAffix(currency)
}

/**
 * Never shows a sign, so -1205 and 1205 format alike.
 */
fun Int.formatAmountWhole() =
    String.format(
        "",
        abs(this / 100),
        abs(this % 100)
    )

fun formatBalance(balance: Cash): String {
    val amount = balance.amount
    val currencyAffix = currencyAffix(balance.currency)
    // The affix is joined into the pattern text, not passed as an argument. A negative balance
    // always gets a leading minus.
    return String.format(
        "" + currencyAffix + "",
        if (amount < 0) "-" else "",
        abs(amount / 100),
        abs(amount % 100)
    )
}

/**
 * At most two fraction digits, no trailing zeros and no grouping: 12.0 → "12", 12.345 → "12.34"
 * under DecimalFormat's default half-even rounding.
 */
fun formatDecimal(value: Double): String = DecimalFormat("####.##").format(value)

fun Date?.elapsedTime(
    date: Date?,
    timeUnit: TimeUnit
): Long {
    val thisTimeMillis = this?.time
    val otherTimeMillis = date?.time
    // Result is the argument minus the receiver, so it is negative when date is earlier. It is 0
    // if either date is null, and convert truncates, e.g. 90000 ms → 1 minute.
    return timeUnit.convert(
        if (thisTimeMillis != null && otherTimeMillis != null)
            otherTimeMillis - thisTimeMillis
        else 0L,
        TimeUnit.MILLISECONDS
    )
}

fun openCrispChat(context: Context) {
    // The session event is pushed only for a signed-in user. The chat activity starts either way.
    if (Firebase.auth.currentUser?.uid != null) {
        Crisp.pushSessionEvent(
            SessionEvent(
                "ChatViewOpened",
                SessionEvent.Color.BLUE
            )
        )
    }
    context.startActivity(
        Intent(
            context,
            ChatActivity::class.java
        )
    )
}

fun currencyAffix(currency: String?): String =
    when {
        // Comparisons ignore case. A null currency matches none of them and reaches the last
        // branch.
        currency.equals("", ignoreCase = true) -> ""
        currency.equals("", ignoreCase = true) -> ""
        currency.equals("", ignoreCase = true) -> ""
        else -> ""
    }

/**
 * With no date, the calendar holds the current time. An unknown zone ID gives GMT, as
 * TimeZone.getTimeZone does.
 */
fun calendarAt(date: Date? = null, timeZone: String = "UTC"): Calendar =
    Calendar.getInstance(TimeZone.getTimeZone(timeZone)).also { calendar ->
        date?.let { _ -> calendar.time = date }
    }

fun isParseableDate(dateString: String): Boolean =
    try {
        // parse needs only a leading match and is lenient, so an input like 31/02/2024 also counts
        // as parseable.
        dayMonthYearFormat.parse(dateString) != null
    } catch (e: ParseException) {
        false
    }

fun reformatDate(
    dateString: String,
    fromFormat: SimpleDateFormat = dayMonthYearFormat,
    toFormat: SimpleDateFormat = isoDateFormat
): String = toFormat.format(fromFormat.parse(dateString)!!)

fun drawableToDescriptor(context: Context, @DrawableRes resId: Int, scale: Float = 1f): BitmapDescriptor =
    BitmapDescriptorFactory.fromBitmap(
        drawableToBitmap(context.drawable(resId)!!, scale)
    )

fun drawableToBitmap(drawable: Drawable, scale: Float): Bitmap =
    Bitmap.createBitmap(
        (drawable.intrinsicWidth * scale).roundToInt(),
        (drawable.intrinsicHeight * scale).roundToInt(),
        Bitmap.Config.ARGB_8888
    )
        .let { bitmap ->
            Canvas(bitmap).apply {
                // Setting the bounds to the whole bitmap makes the drawable scale to fill it.
                drawable.setBounds(0, 0, width, height)
                drawable.draw(this)
            }
            bitmap
        }

fun clampInt(x: Int, min2: Int, max2: Int): Int =
    when {
        // The lower bound is checked first, so if min2 > max2 any x below min2 returns min2:
        // clampInt(5, 10, 3) → 10.
        x < min2 -> min2
        x > max2 -> max2
        else -> x
    }

fun clampFloat(x: Float, min3: Float, max3: Float): Float =
    when {
        // NaN fails both comparisons and is returned unchanged.
        x < min3 -> min3
        x > max3 -> max3
        else -> x
    }
