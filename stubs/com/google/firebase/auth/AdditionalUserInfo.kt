// Stand-in for Firebase Auth's AdditionalUserInfo (the Auth SDK is not served here): whether the
// sign-in created the user (first sign-in of that phone number in this process).
package com.google.firebase.auth

interface AdditionalUserInfo {
    val isNewUser: Boolean
}
