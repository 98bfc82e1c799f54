package extensions

import java.util.Locale

/** The text in upper case by the rules of the device's language. */
fun String.toUpperCaseLocale(): String = uppercase(Locale.getDefault())
