// Stand-in for Firebase Auth's GetTokenResult (the Auth SDK is not served here).
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?)
