// Stand-in for Firebase App Check's FirebaseAppCheck and its `Firebase.appCheck` extension (App Check
// is not served here): it records the installed provider factory; no attestation, no tokens.
package com.google.firebase.appcheck

import com.google.firebase.Firebase

class FirebaseAppCheck private constructor() {

    @Volatile
    private var providerFactory: AppCheckProviderFactory? = null

    @Volatile
    private var tokenAutoRefreshEnabled = false

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory, isTokenAutoRefreshEnabled: Boolean) {
        providerFactory = factory
        tokenAutoRefreshEnabled = isTokenAutoRefreshEnabled
    }

    companion object {
        private val default by lazy { FirebaseAppCheck() }

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = default
    }
}

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
