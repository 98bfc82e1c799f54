// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (the Auth SDK is not served
// here): a malformed phone number, or a verification code that does not match.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class FirebaseAuthInvalidCredentialsException(val errorCode: String, message: String) :
    FirebaseException(message)
