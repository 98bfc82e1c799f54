/*
 * Runs the launch screen: when started it checks the authorisation status, then either blocks on
 * an outdated-app dialog or runs the startup flow. That flow checks for a signed-in user, shows a
 * terms screen for any pending approvals, and then resolves the deep link. handleDeepLink picks a
 * destination and stores it in onExitCallback, then sets the Rive input isLoaded to true. When the
 * Rive state machine reports ExitState, notifyStateChanged runs the stored callback. The order is
 * onCreate (inflate, register listener), then onStart (hide the terms view, launch the flow);
 * onNewIntent swaps the intent that the next flow reads.
 */
package co.lorletix.mercury.ui.splash

import app.account.UserGateway
import app.services.AnalyticsEvent
import app.services.SessionTracker
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import app.core2.ApiService
import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.PlayableInstance
import ui.cgu.CguScreen
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.tutorial.TutorialActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import app.binding.LaunchBinding
import app.ui.dialog.MessageDialog
import app.extensions.localeLanguage
import app.extensions.hide
import app.extensions.openLink
import app.extensions.show
import androidx.compose.ui.graphics.Color
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.format.lookupLocalized
import app.logging.Logger2
import org.koin.android.ext.android.getKoin
import app.prefs.AppPreferences
import app.api.model.AcceptTermsBody
import app.session.PaymentStore
import app.tasks.asFlow
import ui.theme.PonyTheme
import ui.ControllerActivity

/**
 * Acts as its own Rive listener so that the launch animation, not the startup coroutine, decides
 * when navigation happens.
 */
class SplashScreenActivity : ControllerActivity(), RiveFileController.Listener {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LaunchBinding

    @Inject
    lateinit var userGateway: UserGateway

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Resolved from Koin on first access; LazyThreadSafetyMode.NONE does no locking, so the first
     * access should come from a single thread.
     */
    val userRepository: PaymentStore by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }
    /**
     * Used in this class only to send term acceptances.
     */
    val appVersionChecker: ApiService by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }

    /**
     * Holds the most recent outdated-app dialog so that onStop can dismiss it; each
     * showOutdatedAppDialog call replaces it.
     */
    private var dialog: MessageDialog? = null

    private val minSplashDurationMs = 1250L

    /**
     * These name the state machine and the boolean input that setBooleanState addresses; they must
     * match the Rive file shown by activityLaunchRive.
     */
    private val STATE_MACHINE_NAME = "State Machine 1"
    private val INPUT_IS_LOADED = "isLoaded"

    // This will be executed when the Rive exit state is reached
    private var onExitCallback: () -> Unit = {
        val intent = Intent(this, FindBikesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Runs during construction, before onCreate.
     */
    init {
        controller.setFpsFactor(1)
    }

    /**
     * Decides between showing the terms screen and going straight to handleDeepLink. Example:
     * need_terms_approval = {"cgu": true, "privacy": false} has a true value, so the screen shows
     * "cgu" only; {"cgu": false} skips the screen.
     */
    private suspend fun startupFlow() {
        val user = userGateway.getCurrentUid()

        if (user == null) {
            handleDeepLink()
        } else {
            // If no non-null user arrives within 2000 ms, account is null and startup continues
            // without checking terms.
            val account = withTimeoutOrNull(2000) {
                userRepository.user.filterNotNull().first()
            }
            val needApproval = account?.need_terms_approval?.values
            // Only keys whose value is true are pending; a map of only false values needs no
            // approval.
            if (account == null || needApproval == null || !needApproval.any { it }) {
                handleDeepLink()
            } else {
                // Unlike the user lookup, this waits with no timeout for the first non-null
                // config.
                val generalConfig =
                    userRepository.generalConfigFlow.filterNotNull().first()
                // Terms entries are looked up under "pony" first, then by each approval key.
                val termsAndConditions = generalConfig.terms_and_conditions?.get("pony")
                val termsAndConditionsLocale = resources.localeLanguage
                binding.activityCguView.setContent {
                    PonyTheme {
                        // The remembered map is the screen's state; removing an accepted key
                        // triggers recomposition, and when no true value is left, the else branch
                        // runs.
                        var needApprovalTnC by remember { mutableStateOf(account.need_terms_approval ?: emptyMap()) }
                        if (needApprovalTnC.values.any { it }) {
                            // mapKeys is used here to visit each pending entry and emit one
                            // CguScreen per entry; the map it returns is not used.
                            needApprovalTnC.filterValues { it }.mapKeys {
                                // Title and link are remembered per key, while message and CTA are
                                // recomputed on every composition; a missing entry or locale text
                                // becomes "".
                                val titleCgu = remember(it.key) { termsAndConditions?.get(it.key)?.title?.lookupLocalized(termsAndConditionsLocale)?: "" }
                                val linkCgu = remember(it.key) { termsAndConditions?.get(it.key)?.link?.lookupLocalized(termsAndConditionsLocale)?: "" }
                                val messageCgu = termsAndConditions?.get(it.key)?.text?.lookupLocalized(termsAndConditionsLocale)?: ""
                                val ctaCgu = termsAndConditions?.get(it.key)?.cta?.lookupLocalized(termsAndConditionsLocale)?: ""

                                CguScreen(
                                    Modifier.background(Color.White),
                                    titleCgu,
                                    messageCgu,
                                    linkCgu,
                                    ctaCgu,
                                    onAccept = {
                                        controller.launch(Dispatchers.IO) {
                                            // A failed acceptTerms call is logged and the key is
                                            // kept, so the screen stays until acceptance is
                                            // recorded.
                                            runCatching {
                                                // Sends the key together with the entry's
                                                // required_version, or "" when there is none.
                                                appVersionChecker.acceptTerms(
                                                    AcceptTermsBody(
                                                        it.key,
                                                        termsAndConditions?.get(it.key)?.required_version ?: ""
                                                    )
                                                )
                                            }.onSuccess { _ ->
                                                needApprovalTnC = needApprovalTnC.filterKeys {key ->
                                                    key != it.key
                                                }
                                            }.onFailure { error -> Logger2.error(error) }
                                        }
                                    },
                                    onDismiss = {
                                        finish()
                                    }
                                )
                            }
                        } else {
                            // LaunchedEffect(Unit) fires once, when this branch enters
                            // composition, so the deep link is handled once after the last
                            // acceptance.
                            LaunchedEffect(Unit) {
                                controller.launch {
                                    handleDeepLink()
                                }
                            }
                        }
                    }
                }

                // Shown only after setContent, because onStart hides this view each time the
                // activity starts.
                binding.activityCguView.show()
            }
        }
    }

    /**
     * Builds the store URI from the package name and passes a web URL as the fallback.
     */
    private fun openPlayStore() {
        openLink(
            uri = getString(R.string.google_play, packageName),
            webFallback = getString(R.string.google_play_web, packageName)
        )
    }

    /**
     * Resolves the incoming link in priority order: Firebase dynamic link, then the "deeplink"
     * extra, then intent.data, then Uri.EMPTY. It then maps the link to a navigation callback.
     */
    private suspend fun handleDeepLink() {
        // catch logs the error and completes the flow, so firstOrNull yields null and the other
        // sources are tried.
        val pendingDynamicLinkData = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .asFlow()
            .catch { Logger2.error(it) }
            .firstOrNull()

        val customDeeplink = intent.extras?.getString("deeplink")
        val isExternalLink = intent.extras?.getBoolean("is_external_link") ?: false

        val deeplink: Uri = pendingDynamicLinkData?.link
            ?: when {
                customDeeplink != null && isExternalLink -> {
                    // An external link is opened outside the app and routing continues with
                    // Uri.EMPTY, so only the extras, tutorial or default branches can match.
                    openLink(customDeeplink, appChooser = true)
                    Uri.EMPTY
                }

                customDeeplink != null -> customDeeplink.toUri()
                else -> intent.data ?: Uri.EMPTY
            }

        val pathSegment = deeplink.lastPathSegment
        // The query value is stored as returned, null included, so a link without client_id
        // overwrites any earlier value.
        preferences.setDeeplinkClientId(deeplink.getQueryParameter("client_id"))
        val modalDeeplink = deeplink.getQueryParameter("modal")

        intent.getStringExtra("notif_id")?.let {
            SessionTracker.track(AnalyticsEvent.NotificationOpened(it))
        }


        // This will be executed when the Rive exit state is reached
        onExitCallback = when {
            // The first matching branch wins, and endsWith means a segment such as "rescan" also
            // matches "scan". Example: ".../trips?trip_id=42" has last segment "trips", so the
            // callback starts action "trips" with trip_id "42".
            pathSegment?.endsWith("scan") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "EXTRA_REDIRECT_TO_SCAN"
                    )
                }
            }

            pathSegment?.endsWith("memberships") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "memberships"
                    )
                }
            }

            pathSegment?.endsWith("settings") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "settings"
                    )
                }
            }

            pathSegment?.endsWith("redeem_coupon") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "redeem_coupon",
                        extras = mapOf("coupon" to deeplink.getQueryParameter("coupon"))
                    )
                }
            }

            // "map" needs a modal parameter; a bare ".../map" falls through to the later branches.
            pathSegment?.endsWith("map") == true && modalDeeplink != null -> {
                {
                    FindBikesActivity.start(
                        this,
                        extras = mapOf("EXTRA_MODAL" to modalDeeplink)
                    )
                }
            }

            pathSegment?.endsWith("adopt") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "adopt"
                    )
                }
            }

            pathSegment?.endsWith("my_fleet") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "my_fleet"
                    )
                }
            }

            pathSegment?.endsWith("angel_referral") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "angel_referral"
                    )
                }
            }

            pathSegment?.endsWith("rider_referral") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "rider_referral"
                    )
                }
            }

            pathSegment?.endsWith("transport_passes") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "transport_passes"
                    )
                }
            }

            pathSegment?.endsWith("trips") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "trips",
                        extras = mapOf("trip_id" to deeplink.getQueryParameter("trip_id"))
                    )
                }
            }

            pathSegment?.endsWith("brand_game") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "brand_game"
                    )
                }
            }

            pathSegment?.endsWith("top_up") == true -> {
                {
                    FindBikesActivity.start(
                        this,
                        action = "top_up"
                    )
                }
            }

            // Checked only when no path branch matched. The extras are read when the callback
            // runs, not when the branch is chosen, and EXTRA_MODAL receives the type value itself.
            intent.extras
                ?.getString("type") == "dynamic_modal" -> {
                {
                    intent.extras!!.run {
                        FindBikesActivity.start(
                            this@SplashScreenActivity,
                            extras = mapOf(
                                "EXTRA_MODAL" to getString("type"),
                                "EXTRA_MODAL_TITLE" to getString("modal_title"),
                                "EXTRA_MODAL_BODY" to getString("modal_body"),
                                "EXTRA_MODAL_NOTIF_ID" to getString("notif_id")
                            )
                        )
                    }
                }
            }

            // Reached only when nothing above matched; the tutorial is then preferred over the
            // plain main screen.
            !preferences.hasSeenTutorial() -> {
                {
                    val intent = Intent(this, TutorialActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }

            else -> {
                {
                    val intent = Intent(this, FindBikesActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }

        // The callback has to be assigned before this call, because setting isLoaded lets the
        // animation move on to ExitState, and that invokes onExitCallback.
        binding.activityLaunchRive.setBooleanState(STATE_MACHINE_NAME, INPUT_IS_LOADED, true)
    }

    /**
     * Without onDismissed the dialog cannot be cancelled, which blocks startup. With onDismissed
     * it can be cancelled, and any dismissal runs the callback.
     */
    private fun showOutdatedAppDialog(onDismissed: (() -> Unit)? = null) {
        dialog = MessageDialog(this, R.string.outdated_app).apply {
            // The extra button opens the store listing and leaves the dialog in place.
            showExtraButton(R.string.update, ::openPlayStore)
            setOnDismissListener(DialogInterface.OnDismissListener { onDismissed?.invoke() })
            setCancelable(onDismissed != null)
            show()
        }
    }

    /**
     * Only the state name is checked, so an "ExitState" in any state machine triggers navigation.
     */
    override fun notifyStateChanged(stateMachineName: String, stateName: String) {
        when (stateName) {
            "ExitState" -> {
                onExitCallback.invoke()
            }
        }
    }

    /**
     * Playback events need no handling; navigation depends only on state changes.
     */
    override fun notifyPlay(animation: PlayableInstance) {}
    override fun notifyPause(animation: PlayableInstance) {}
    override fun notifyStop(animation: PlayableInstance) {}
    override fun notifyLoop(animation: PlayableInstance) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration must happen before onStart so that ExitState is not missed.
        binding.activityLaunchRive.registerListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the view stops calling back into a destroyed
        // activity.
        binding.activityLaunchRive.unregisterListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the next handleDeepLink run read the new link and
        // extras.
        setIntent(intent)
    }

    /**
     * onStart runs on every return to the foreground, so the status check and startup flow run
     * again each time.
     */
    override fun onStart() {
        super.onStart()
        binding.activityCguView.hide()

        // getAuthorisationStatus() decides whether startup may continue. null means the app is
        // outdated and blocks startup. "suggest_update" lets the user dismiss the dialog and then
        // continue. Any other value goes straight on.
        controller.launch {
            val minute = userGateway.getAuthorisationStatus()

            when (minute) {
                null -> {
                    showOutdatedAppDialog()
                }

                "suggest_update" -> {
                    // Startup resumes only after the user dismisses the suggestion dialog.
                    showOutdatedAppDialog {
                        controller.launch {
                            startupFlow()
                        }
                    }
                }

                else -> {
                    startupFlow()
                }
            }

        }
    }

    /**
     * Dismissing here also fires the dismiss listener, so a pending "suggest_update" callback
     * starts startupFlow.
     */
    override fun onStop() {
        super.onStop()
        dialog?.dismiss()
    }

}
