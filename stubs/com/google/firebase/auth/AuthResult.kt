// Stand-in for Firebase Auth's AuthResult (the Auth SDK is not served here).
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
    val additionalUserInfo: AdditionalUserInfo?
}
