// Stand-in for Firebase Auth's PhoneAuthCredential (the Auth SDK is not served here): a verification
// id and the code typed for it.
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    internal val smsCode: String
) : AuthCredential()
