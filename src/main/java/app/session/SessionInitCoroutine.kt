/*
 * Starts a fixed set of long-lived flow pipelines that copy installation, config, location,
 * payment, profile, owner and status data into AppSession. invoke reads the Firebase installation
 * id, builds each pipeline from AppSession flows and the injected gateways and repositories, and
 * launches it into the given scope with launchIn. It returns right after launching while the work
 * runs on. Most pipelines are wrapped in logErrors with Timber's e and then retryWithBackoff.
 */
package app.session

import android.content.Context
import pony.angel.AngelRepository
import app.core2.ApiService
import app.config.ConfigRepository
import app.device.DeviceGateway
import app.extensions.logErrors
import app.extensions.retryWithBackoff
import app.error2.PaymentGateway
import app.status.StatusSource
import app.tasks.toFlow
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * Starts collecting the session flows in the given scope; every collection
 * lives until that scope is cancelled.
 */
class SessionInitCoroutine(
    private val deviceGateway: DeviceGateway,
    private val configRepository: ConfigRepository,
    private val paymentGateway: PaymentGateway,
    private val context: Context,
    private val apiService: ApiService,
    private val statusSource: StatusSource,
    private val angelRepository: AngelRepository
) {
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    suspend fun invoke(scope: CoroutineScope) {
        // The installation id comes as a Firebase Task; each value of the converted flow goes to
        // AppSession.setInstallationId.
        val installationId = FirebaseInstallations.getInstance().id
        installationId.toFlow()
            .onEach { AppSession.setInstallationId(it) }
            .retryWithBackoff()
            .launchIn(scope)
        val logger = Timber.Forest
        // installationRepository must be set before invoke; otherwise the !! throws here, before
        // any later pipeline is launched.
        AppSession.installationRepository!!.changes()
            .onEach { AppSession.onInstallationChanged(context, it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        val uid = AppSession.uid
        // onStart gives combine a refresh value at once, so the first config load does not wait
        // for a trigger.
        val refresh = AppSession.refreshTrigger.onStart { emit(Unit) }
        // updateLocation runs only while the combine below collects this flow.
        val location = deviceGateway.location().onEach { AppSession.updateLocation(it) }
        // Starts once uid, refresh and a first region have all emitted, then reruns on any change
        // among them.
        combine(uid, refresh, location.map { AppSession.regionOf(it) }) { userId, _, region ->
            AppSession.loadGeneralConfig(apiService, userId, region)
        }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        val locale = AppSession.locale
        // A new locale cancels the observation for the previous one.
        locale.flatMapLatest { AppSession.observeLocalized(configRepository, statusSource, it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        configRepository.config()
            .onEach { AppSession.applyConfig(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        val authState = AppSession.authState
        combine(authState.map { AppSession.accountIdOf(it) }, paymentGateway.state()) { accountId, paymentState ->
            AppSession.paymentStatusOf(accountId, paymentState)
        }
            .onEach { AppSession.setPaymentStatus(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        // debounce(100L) merges bursts: if user and customer change 30 ms apart, setProfile gets a
        // single profile.
        combine(
            AppSession.user,
            paymentGateway.customer().onEach { AppSession.setCustomer(it) },
            AppSession.settings
        ) { user, customer, settings ->
            AppSession.profileOf(user, customer, settings)
        }
            .debounce(100L)
            .onEach { AppSession.setProfile(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        // Null uids are dropped, so after sign-out the last owner observation continues until a
        // new uid arrives.
        val angelUid = AppSession.uid.filterNotNull()
        angelUid.flatMapLatest { angelRepository.observeAngel(it) }
            .onEach { AppSession.setAngel(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        // Calls refresh again for the current uid whenever either the uid or angelRefresh emits.
        combine(AppSession.uid, AppSession.angelRefresh) { userId, _ ->
            angelRepository.refresh(userId)
        }
            .onEach { AppSession.setAngelStatus(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        combine(AppSession.paymentRequest, paymentGateway.paymentMethod()) { request, method ->
            AppSession.canPay(request, method)
        }
            .onEach { AppSession.setPaymentReady(it) }
            .retryWithBackoff()
            .launchIn(scope)
        val settings = AppSession.settings
        // mapLatest cancels an unfinished load when a newer settings value arrives.
        settings.map { AppSession.statusKeyOf(it) }
            .mapLatest { statusSource.load(it) }
            .onEach { AppSession.setStatus(it) }
            .logErrors(logger::e)
            .retryWithBackoff()
            .launchIn(scope)
        val user = AppSession.user
        val currentAuthState = AppSession.authState
        // Recomputes whenever the signed-in or disconnected mapping changes.
        combine(
            user.map { AppSession.isSignedIn(it) },
            currentAuthState.map { AppSession.isDisconnected(it) }
        ) { signedIn, disconnected ->
            AppSession.shouldShowDisconnected(signedIn, disconnected)
        }
            .onEach { AppSession.onDisconnectedChanged(context, it) }
            .launchIn(scope)
    }
}
