/*
 * Lets the user pick a privatisation option and then scan a vehicle to purchase it. Each start
 * loads options through the view model and sorts them into a bike and a scooter section;
 * renderState then chooses the view state from which sections have children. Picking an option
 * records it and the current state, then shows the scanner; a scanned code is turned into a
 * vehicle id, deduplicated against lastScannedCode, checked against the option's vehicle type and
 * sent to vm.purchase with selectedOptionId. Success opens PrivatisationSuccessActivity and
 * failures go through errorAction. ViewStateManager is registered in onCreate before any setState
 * and unregistered in onDestroy.
 */
package co.lorletix.mercury.ui.privatisation

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseInjectedActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.data.privatisation.model.PrivatisationOption
import co.lorletix.mercury.data.privatisation.model.UserPrivatisation
import co.lorletix.mercury.ui.camera.ScanFragment
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.web.HtmlActivity
import dialogs.MessageDialog
import errors.PurchaseError
import errors.SignInRequiredException
import extensions.ContextExtensions
import extensions.ScanCodes
import javax.inject.Inject
import vehicles.Vehicle
import viewmodel.PrivatisationViewModel
import views.PrivatisationOptionView
import viewstate.ViewStateConfig
import viewstate.ViewStateManager

/**
 * View states: 1 bikes, 2 scooters, 1034 scanner, 1056 bikes and scooters,
 * 1057 loading, 1058 placeholder, 1060 error.
 */
class PrivatisationActivity :
    BaseInjectedActivity(),
    ScanFragment.Listener,
    PrivatisationOptionView.Listener {

    companion object

    @Inject
    lateinit var vm: PrivatisationViewModel

    /**
     * Set in onOptionSelected and read with !! in onCodeScanned, so a scan is expected only after
     * an option has been picked.
     */
    private var selectedPrivatisation: PrivatisationOption? = null
    private val disposables = pk.a_2()

    private val scanFragment: ScanFragment by lazy { ScanFragment() }

    /**
     * The state to return to when the scanner closes; it stays 1056 until onOptionSelected records
     * the state that was actually showing.
     */
    private var previousState: Int = 1056

    /**
     * Sent with every purchase; it holds the id of the most recently picked option.
     */
    private var selectedOptionId: String = ""
    /**
     * Cleared in showError(), after a vehicle-type mismatch, and whenever an option is picked.
     */
    private var lastScannedCode = ""

    /**
     * Both sections are emptied first so a reload does not stack duplicate views. An option that
     * is neither bike nor scooter gets a view that is never added. Example: two bike options and
     * no scooter options leave the bike section with 2 children and the scooter section with 0, so
     * renderState returns 1.
     */
    private fun vehicleOptionsAction(pair: Pair<UserPrivatisation, Map<String, PrivatisationOption>>) {
        findViewById<LinearLayout>(R.id.activity_privatisation_bike_section).removeAllViews()
        findViewById<LinearLayout>(R.id.activity_privatisation_scooter_section).removeAllViews()

        val userPrivatisation = pair.first
        pair.second.forEach {
            val privatisationView = PrivatisationOptionView(this)
            privatisationView.optionId = it.key
            privatisationView.model = it.value
            privatisationView.userPrivatisation = userPrivatisation
            privatisationView.listener = this

            when {
                it.value.isBike() -> {
                    findViewById<LinearLayout>(R.id.activity_privatisation_bike_section).addView(privatisationView)
                }
                it.value.isScooter() -> {
                    findViewById<LinearLayout>(R.id.activity_privatisation_scooter_section).addView(privatisationView)
                }
            }
        }

        handleRendering(renderState())
    }

    private fun unlockAction(vehicleId: String) {
        PrivatisationSuccessActivity.start(this, vehicleId)
    }

    /**
     * Sign-in and top-up errors leave for FindBikesActivity with a toast. A failed purchase shows
     * a dialog and goes back to the list state from renderState. Any other error shows the error
     * view 1060, whose retry button reloads.
     */
    private fun errorAction(error: Throwable) {
        disposables.d()

        val errorMessage = when (error) {
            is SignInRequiredException -> R.string.error_pls_signin
            is PurchaseError.TopUpRequired -> R.string.manage_balance_top_up_error_title
            is PurchaseError.Failed -> {
                val dialog = MessageDialog(this, R.string.privatisation_purchase_error)
                dialog.setPositiveButton(R.string.got_it)
                dialog.show()

                handleRendering(renderState())
                return
            }
            else -> {
                handleRendering(1060)
                return
            }
        }

        navigateToFindBikes(errorMessage)
    }

    /**
     * Derives the state from the child counts that vehicleOptionsAction left. Example: bike
     * section 0 children, scooter section 3 gives 2; both empty gives the placeholder 1058.
     */
    private fun renderState(): Int {
        val bikesVisible = findViewById<LinearLayout>(R.id.activity_privatisation_bike_section).childCount > 0
        val scootersVisible = findViewById<LinearLayout>(R.id.activity_privatisation_scooter_section).childCount > 0

        return when {
            bikesVisible && scootersVisible -> 1056
            bikesVisible && !scootersVisible -> 1
            !bikesVisible && scootersVisible -> 2
            else -> 1058
        }
    }

    private fun handleRendering(state: Int) {
        ViewStateManager.setState(this, state)
    }

    private fun init() {
        // Each add ties a view id to a state; the main view is listed under 1, 2 and 1056, so it
        // is shared by every list state. The screen starts in loading state 1057.
        ViewStateManager.register(
                ViewStateConfig.create(this)
                        .add(1, R.id.activity_privatisation_main)
                        .add(1, R.id.activity_privatisation_bike_section)

                        .add(2, R.id.activity_privatisation_main)
                        .add(2, R.id.activity_privatisation_scooter_section)

                        .add(1034, R.id.activity_privatisation_scan_fragment_container)

                        .add(1056, R.id.activity_privatisation_main)
                        .add(1056, R.id.activity_privatisation_bike_section)
                        .add(1056, R.id.activity_privatisation_scooter_section)

                        .add(1060, R.id.activity_privatisation_error)
                        .add(1058, R.id.activity_privatisation_placeholder)
                        .add(1057, R.id.activity_privatisation_spinner)

                        .initial(1057)
        )

        findViewById<ImageView>(R.id.activity_privatisation_back_button).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.activity_privatisation_term).setOnClickListener {
            val title = getString(R.string.settings_terms_of_service)
            val documentUrl = getString(R.string.settings_terms_of_service_url)
            HtmlActivity.start(this, title, documentUrl)
        }

        findViewById<TextView>(R.id.activity_privatisation_retry).setOnClickListener {
            loadUserPrivatisations()
        }
    }

    /**
     * Closing the scanner returns to the state saved when the option was picked.
     */
    override fun onScanDismissed() = handleRendering(previousState)

    /**
     * Shows the spinner first; reached from onStart and from the retry button.
     */
    private fun loadUserPrivatisations() {
        handleRendering(1057)
        disposables.a(
                vm.getPrivatisationOptions()
                        .O({ vehicleOptionsAction(it) }, { errorAction(it) })
        )
    }

    /**
     * Pairs the scanned vehicle id with the option id recorded in onOptionSelected.
     */
    private fun unlockVehicle(vehicleId: String) {
        disposables.a(
                vm.purchase(vehicleId, selectedOptionId)
                        .g({ unlockAction(vehicleId) }, { errorAction(it) })
        )
    }

    private fun navigateToFindBikes(errorMessage: Int) {
        ContextExtensions.showToast(this, errorMessage)

        startActivity(
                Intent(this, FindBikesActivity::class.java)
                        .apply {
                            // CLEAR_TASK together with NEW_TASK starts FindBikesActivity as the
                            // only activity of a fresh task, so back cannot return to this screen.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
        )
    }

    override fun onBackPressed() {
        // While the scanner is showing, back closes it to previousState instead of leaving the
        // activity.
        if (ViewStateManager.getState(this) == 1034) {
            ViewStateManager.setState(this, previousState)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privatisation)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        ViewStateManager.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Loading on every start refreshes the options each time the screen comes back into view.
        loadUserPrivatisations()
    }

    override fun onStop() {
        super.onStop()
        disposables.d()
    }

    override fun onOptionSelected(optionId: String, model: PrivatisationOption) {
        // The scan fragment is attached only on the first pick; later picks reuse the one already
        // added.
        if (!scanFragment.isAdded) {
            supportFragmentManager
                    .q()
                    .b(R.id.activity_privatisation_scan_fragment_container, scanFragment)
                    .i()
        }

        selectedOptionId = optionId
        selectedPrivatisation = model
        // Resetting lets a code scanned for an earlier option be used again for this one.
        lastScannedCode = ""
        // Read before switching to 1034, so it holds the list state the scanner returns to.
        previousState = ViewStateManager.getState(this)

        handleRendering(1034)
    }

    override fun onCodeScanned(code: String) {
        // Codes that are neither a vehicle link nor a vehicle id are ignored and the scanner stays
        // open.
        if (!ScanCodes.isVehicleLink(code) && !ScanCodes.isVehicleId(code)) return

        val scannedCode = if (ScanCodes.isVehicleLink(code)) ScanCodes.vehicleIdFromLink(code) else code

        // A code equal to the last one is dropped until lastScannedCode is cleared, so repeated
        // reports of one code start one purchase.
        if (scannedCode == lastScannedCode) return
        lastScannedCode = scannedCode

        // Example: a scooter id while a bike option is selected shows the mismatch dialog. An id
        // whose type is neither "scooter" nor "bicycle" is purchased with no type check.
        when (Vehicle.getVehicleTypeFromId(scannedCode)) {
            "scooter" -> {
                if (selectedPrivatisation!!.isScooter()) {
                    handleRendering(1057)
                    unlockVehicle(scannedCode)
                } else {
                    showError()
                }
            }
            "bicycle" -> {
                if (selectedPrivatisation!!.isBike()) {
                    handleRendering(1057)
                    unlockVehicle(scannedCode)
                } else {
                    showError()
                }
            }
            else -> {
                handleRendering(1057)
                unlockVehicle(scannedCode)
            }
        }
    }

    /**
     * Clearing lastScannedCode lets the same code be tried again after the user picks a fitting
     * option.
     */
    private fun showError() {
        val dialog = MessageDialog(this, R.string.privatisation_plan_type_error)
        dialog.setPositiveButton(R.string.got_it)
        dialog.show()

        lastScannedCode = ""
        handleRendering(previousState)
    }
}
