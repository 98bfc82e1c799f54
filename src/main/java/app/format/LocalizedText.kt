package app.format

import app.logging.Logger2

// Falls back to the "" entry when there is no message for the locale.
fun Map<String, String>?.lookupLocalized(locale: String): String? =
    (this ?: emptyMap()).let { map ->
        map.getOrElse(locale) { map[""].also { Logger2.log("localeMessage are null") } }
    }
