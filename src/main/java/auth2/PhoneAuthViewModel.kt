/*
 * Drives a phone sign-in screen through the phone, confirmation code, email and done steps, and
 * publishes each change as an AuthViewState through state. submitAuthData acts on the kind of
 * SubmitData it gets. A phone number starts Firebase phone verification, and its callbacks either
 * move to the code step or sign in directly. A code is combined with the stored verificationId
 * into a credential. An email is saved to the user's record. performSignIn chains the Firebase
 * sign-in, a wait for the store's sign-in event, and the first non-null user, then picks DONE or
 * ENTER_EMAIL. verificationId is written by onCodeSent and read by the code branch, so a code only
 * works after a phone submission on the same instance.
 */
package auth2

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ApiService
import app.extensions.emitWithTimeout
import app.extensions.isValidEmail
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.session.PaymentStore
import auth.signInFlow
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import app.logging.Logger2
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PhoneAuthViewModel(
    val store: PaymentStore,
    val coreApi: ApiService
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each call replaces only the fields it names
     * and keeps the rest.
     */
    private val uiState = MutableStateFlow(AuthViewState())
    /**
     * Stays null until onCodeSent runs. While it is null, a submitted code ends in
     * VerificationError.Unknown.
     */
    private var verificationId: String? = null
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    val state: StateFlow<AuthViewState> = uiState

    // Returns false when the back press was handled by going back to the phone step.
    fun handleBack(): Boolean {
        // Only the confirmation-code step consumes the press. From ENTER_PHONE, ENTER_EMAIL or
        // DONE this stays true. Going back keeps verificationId, so a later code still uses the
        // earlier verification.
        var propagate = true
        when (uiState.value.step) {
            AuthStep.ENTER_CONFIRMATION_CODE -> {
                uiState.update { it.copy(step = AuthStep.ENTER_PHONE) }
                propagate = false
            }
            else -> Unit
        }
        return propagate
    }

    fun clearError() {
        uiState.update { it.copy(error = null) }
    }

    fun submitAuthData(activity: Activity, submitData: SubmitData) {
        // Every path below must clear this flag: onCodeSent, onVerificationFailed, the
        // missing-verification return, the onEach or catch in performSignIn, and the email
        // coroutine.
        uiState.update { it.copy(loading = true) }

        val auth = FirebaseAuth.getInstance()
        when (submitData) {
            is SubmitData.Phone -> {
                // Verification waits up to 60 seconds for the code.
                val options = PhoneAuthOptions.newBuilder(auth)
                    .setPhoneNumber(submitData.number)
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        override fun onCodeSent(
                            verificationId: String,
                            token: PhoneAuthProvider.ForceResendingToken
                        ) {
                            // The qualifier is needed because the callback parameter has the same
                            // name as the property.
                            this@PhoneAuthViewModel.verificationId = verificationId
                            resendToken = token
                            uiState.update {
                                it.copy(
                                    step = AuthStep.ENTER_CONFIRMATION_CODE,
                                    loading = false
                                )
                            }
                        }

                        // Verification finished without a typed code, so sign-in starts at once
                        // and the code step is skipped. loading stays true until performSignIn
                        // ends.
                        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                            performSignIn(auth, credential)
                        }

                        override fun onVerificationFailed(e: FirebaseException) {
                            Logger2.error(e)
                            // An invalid phone number, for example, maps to InvalidPhoneNumber.
                            // Any other FirebaseException maps to Unknown. The step is not
                            // changed.
                            val error = when (e) {
                                is FirebaseAuthInvalidCredentialsException -> VerificationError.InvalidPhoneNumber
                                is FirebaseTooManyRequestsException -> VerificationError.QuotaExceeded
                                else -> VerificationError.Unknown
                            }
                            uiState.update { it.copy(error = error, loading = false) }
                        }
                    })
                    .build()
                PhoneAuthProvider.verifyPhoneNumber(options)
            }

            is SubmitData.Code -> {
                // The property is copied to a local first so that the null check smart-casts it.
                val verification = verificationId
                if (verification == null) {
                    uiState.update {
                        it.copy(
                            loading = false,
                            error = VerificationError.Unknown
                        )
                    }
                    return
                }
                val credential = PhoneAuthProvider.getCredential(verification, submitData.code)
                performSignIn(auth, credential)
            }

            is SubmitData.Email -> {
                viewModelScope.launch {
                    runCatching {
                        // runCatching swallows a null uid (the !! throws) and any updateUser
                        // failure. Either way the step below still becomes DONE.
                        val uid = store.uid.first()!!
                        coreApi.updateUser(uid, mapOf("email" to submitData.email))
                    }
                    uiState.update { it.copy(loading = false, step = AuthStep.DONE) }
                }
                // Tracked as soon as the branch runs, before the coroutine has saved the email.
                SessionTracker.track(AnalyticsEvent.EmailRequestView(submitData.email))
            }
        }
    }

    private fun performSignIn(
        auth: FirebaseAuth,
        credential: PhoneAuthCredential
    ) {
        // This sets the store's own loading flag, which is separate from uiState.loading.
        store.setLoading(true)
        // The sign-in result only supplies isNewUser. A null result or a null additionalUserInfo
        // counts as false and is tracked as a login. flatMapLatest then waits for the store's
        // first non-null user, and take(1) ends the flow after that user.
        auth.signInFlow(credential)
            .flatMapLatest { result ->
                buildNewUserEventFlow(result?.additionalUserInfo?.isNewUser ?: false)
            }
            .flatMapLatest { store.user.filterNotNull() }
            .take(1)
            .onEach { user ->
                store.markUserLoaded()
                store.markSessionReady()
                val loading = false
                // A user with a valid email finishes. Otherwise the screen asks for an email next.
                if (user.email.isValidEmail()) {
                    uiState.update { it.copy(step = AuthStep.DONE, loading = loading) }
                } else {
                    uiState.update { it.copy(step = AuthStep.ENTER_EMAIL, loading = loading) }
                }
            }
            .catch {
                // Any failure upstream, including sign-in itself, shows Unknown and leaves the
                // step where it was.
                uiState.update {
                    it.copy(
                        loading = false,
                        error = VerificationError.Unknown
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Waits for the first true sign-in event from the store and tracks a signup or a login for it.
     * The existing 30-second cutoff limits that wait. catch replaces any upstream exception, such
     * as a null uid hitting uid!!, with a single true, so performSignIn still goes on to wait for
     * the user.
     */
    private fun buildNewUserEventFlow(isNewUser: Boolean): Flow<Boolean> {
        return store.signInEvents()
            .filter { it }
            .take(1)
            .onEach {
                // uid and user are each read once. A null user leaves phoneNumber and email as
                // empty strings.
                val uid = store.uid.first()
                val user = store.user.first()
                // isNewUser comes from the Firebase sign-in result. true tracks SignupCompleted
                // with today's date, and false tracks LoginCompleted.
                if (isNewUser) {
                    SessionTracker.track(
                        AnalyticsEvent.SignupCompleted(
                            uid = uid!!,
                            phoneNumber = user?.phoneNumber ?: "",
                            registrationDate = Date(),
                            email = user?.email ?: ""
                        )
                    )
                } else {
                    SessionTracker.track(
                        AnalyticsEvent.LoginCompleted(
                            uid = uid!!,
                            phoneNumber = user?.phoneNumber ?: "",
                            verified = true
                        )
                    )
                }
            }
            // auto-cutoff in 30sec
            .emitWithTimeout(30_000L)
            .catch { emit(true) }
    }
}
