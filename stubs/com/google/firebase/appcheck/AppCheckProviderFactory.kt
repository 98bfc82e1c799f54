// Stand-in for Firebase App Check's AppCheckProviderFactory (App Check is not served here): only the type.
package com.google.firebase.appcheck

interface AppCheckProviderFactory
