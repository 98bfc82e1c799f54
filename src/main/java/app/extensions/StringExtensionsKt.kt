/*
 * Provides standalone string conversions and checks for link parsing and input validation;
 * nullable receivers that are null are reported as invalid.
 */
package app.extensions

import android.net.Uri
import java.util.Locale

fun String.toUppercaseLocale(): String {
    return this.uppercase(Locale.getDefault())
}

/**
 * The id parameter takes precedence over bike_id, and an empty string is returned when neither is
 * present.
 */
fun String.extractId(): String =
    Uri.parse(this).getQueryParameter("id") ?: Uri.parse(this).getQueryParameter("bike_id") ?: ""

fun CharSequence?.containsAppKeyword(): Boolean {
    return this != null && this.contains("acmeride") ||
        this != null && this.contains("fleetone") ||
        this != null && this.contains("wheelco")
}

fun CharSequence?.isValidEmail(): Boolean {
    if (this.isNullOrBlank()) return false
    return android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String?.isValidIban(): Boolean {
    if (this == null) return false
    val newIban = this.replace(" ", "")
    // Lowercase letters fail here because only spaces are stripped beforehand.
    if (!newIban.matches(Regex("^[0-9A-Z]*$"))) return false
    if (newIban.length !in 15..34) return false
    // Moving the country code and check digits to the end sets the string up for the mod-97 check.
    val movedChar = newIban.substring(4) + newIban.substring(0, 4)
    val digits = movedChar.map { it.code }
    // Each character is read as a base-36 value (A is 10, Z is 35), and a two-digit value shifts
    // the total by 100 rather than 10. Reducing mod 97 at every step keeps the total small, and a
    // valid IBAN leaves a remainder of 1.
    val sum = digits.fold(0) { acc, charCode ->
        val digit = charCode.toChar().toString().toInt(36)
        ((if (digit < 10) 10 else 100) * acc + digit) % 97
    }
    return sum == 1
}

fun CharSequence?.hasValidLength(): Boolean {
    // A null receiver compares as null in 5..8, which yields false.
    return this?.length in 5..8
}

fun String.blankToNull(): String? {
    return if (this.isBlank()) null else this
}
