// Stand-in for Firebase Realtime Database's annotation (the database SDK is not served here).
package com.google.firebase.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
