// Stand-in for Google Play Instant's InstantApps (com.google.android.instantapps:instantapps, not served),
// which Stripe's payment controller asks: an installed app is never an instant app.
package com.google.android.instantapps

import android.content.Context

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean = false
}
