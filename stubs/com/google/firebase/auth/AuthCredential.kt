// Stand-in for Firebase Auth's AuthCredential (the Auth SDK is not served here).
package com.google.firebase.auth

abstract class AuthCredential internal constructor()
