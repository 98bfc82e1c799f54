package co.lorletix.mercury.ui.findbike

import android.content.Context
import android.content.Intent
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import app.binding.FindBikesBinding
import app.deeplink.Co2EmissionsFlow
import app.deeplink.DeepLinkHandler
import app.deeplink.PonyAngelFlow
import app.deeplink.UserDisplayFlow
import app.session.PaymentStore
import app.prefs.AppPreferences
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import co.lorletix.mercury.views.marketing.MarketingBannerPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.core.qualifier.named
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlin.math.roundToInt
import utils.convertMetersToDistanceString
import app.deeplink.MapViewModel
import app.deeplink.MarkerCallbacks
import app.map.MapController
import app.map.VehicleMapPresenter
import app.ui.dialog.GenericDialog
import app.zone.Zone
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.ui.pricingandplans.PricingAndPlansActivity
import co.lorletix.mercury.ui.vehicle.VehicleCardFragment
import co.lorletix.mercury.ui.aap.adopt.AdoptActivity
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity
import co.lorletix.mercury.ui.help.HelpActivity
import co.lorletix.mercury.ui.myaccount.MyAccountActivity
import co.lorletix.mercury.ui.referral.ReferralActivity
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_BICYCLE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_EBIKE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_SCOOTER
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.BaseComponentActivity

/**
 * The map of vehicles, the app's home screen: the map (drawn through MapController once Google Maps
 * hands it over), the vehicle-type filter buttons and the drawer; its view model is MapViewModel,
 * to which it is the MarkerCallbacks.
 */
class FindBikesActivity : BaseComponentActivity(), OnMapReadyCallback, MarkerCallbacks, MapController.MapListener {

    companion object {
        /** The route to open on the map (a deep-link path such as "trips", or EXTRA_REDIRECT_TO_SCAN). */
        const val EXTRA_DL_PATH = "EXTRA_DL_PATH"

        /** The EXTRA_DL_PATH that opens the scanner over the map. */
        const val EXTRA_REDIRECT_TO_SCAN = "EXTRA_REDIRECT_TO_SCAN"

        /** A vehicle whose card shows once it is on the map (an owner's fleet row finds it). */
        const val EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID"

        /**
         * Opens the map as the only screen of a new task, with [action] as EXTRA_DL_PATH and each
         * entry of [extras] as a String extra.
         */
        fun start(context: Context, action: String? = null, extras: Map<String, String?>? = null) {
            val intent = Intent(context, FindBikesActivity::class.java)
            action?.let { intent.putExtra(EXTRA_DL_PATH, it) }
            extras?.forEach { (key, value) -> intent.putExtra(key, value) }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    lateinit var binding: FindBikesBinding

    val presenter: VehicleMapPresenter by inject()

    private val store: PaymentStore by inject()

    private val deepLinkHandler: DeepLinkHandler by inject { parametersOf(this) }

    private val prefs: AppPreferences by inject()

    /** The device's language, which picks the marketing banner's text. */
    private val localeCode: String by inject(named("LocaleCode"))

    private var marketing: Disposable? = null

    private val viewModelLazy = viewModel<MapViewModel> { parametersOf(this, this) }
    val viewModel: MapViewModel by viewModelLazy

    private var mapController: maps.MapController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FindBikesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without Play services (tests) the fragment shows nothing and never calls back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.activityFindBikesMapFragment.id, SupportMapFragment.newInstance())
                .commitNow()
        }
        (supportFragmentManager.findFragmentById(binding.activityFindBikesMapFragment.id) as SupportMapFragment).getMapAsync(this)

        binding.menuButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.activityFindBikesDrawer.drawerClose.setOnClickListener { binding.drawerLayout.closeDrawers() }
        binding.activityFindBikesDrawer.promoCodeButton.setOnClickListener { AddPromoCodeActivity.start(this, null) }
        binding.activityFindBikesDrawer.myFleetButton.setOnClickListener { MyFleetActivity.start(this) }
        binding.activityFindBikesDrawer.myFleetTripButton.setOnClickListener { MyFleetActivity.start(this, tab = 1) }
        binding.activityFindBikesDrawer.myBridaLorReportButton.setOnClickListener { MyFleetActivity.start(this, tab = 2) }
        binding.activityFindBikesDrawer.adoptButton.setOnClickListener { startActivity(Intent(this, AdoptActivity::class.java)) }
        binding.activityFindBikesDrawer.pricingButton.setOnClickListener { startActivity(Intent(this, PricingAndPlansActivity::class.java)) }
        binding.activityFindBikesDrawer.myAccount.setOnClickListener { startActivity(Intent(this, MyAccountActivity::class.java)) }
        binding.activityFindBikesDrawer.helpButton.setOnClickListener { startActivity(Intent(this, HelpActivity::class.java)) }
        binding.activityFindBikesDrawer.referralButton.setOnClickListener { startActivity(Intent(this, ReferralActivity::class.java)) }

        // The drawer's header: the user's first name and ride stats (with the CO2 they saved at the
        // region's emissions per km); the fleet entries for vehicle owners only.
        val drawer = binding.activityFindBikesDrawer
        lifecycleScope.launch {
            combine(UserDisplayFlow(store.user), Co2EmissionsFlow(store.generalConfig())) { (name, stats), emissionsPerKm ->
                drawer.userName.text = name
                drawer.userStats.ridesNumber.text = stats.numberOfRides.toString()
                drawer.userStats.ridenDistance.text = stats.distance.toInt().convertMetersToDistanceString()
                drawer.userStats.co2.text = getString(R.string.drawer_co2_grams, (stats.distance / 1000 * emissionsPerKm).roundToInt())
            }.collect()
        }
        lifecycleScope.launch {
            PonyAngelFlow(store.user).collect { isOwner ->
                drawer.angelTab.isVisible = isOwner
                drawer.myFleetButton.isVisible = isOwner
                drawer.myFleetTripButton.isVisible = isOwner
                drawer.myBridaLorReportButton.isVisible = isOwner
            }
        }

        binding.activityFindBikesTopViewBikeBt.setOnClickListener { presenter.toggleType(VEHICLE_TYPE_BICYCLE) }
        binding.activityFindBikesTopViewEbikeBt.setOnClickListener { presenter.toggleType(VEHICLE_TYPE_EBIKE) }
        binding.activityFindBikesTopViewScooterBt.setOnClickListener { presenter.toggleType(VEHICLE_TYPE_SCOOTER) }
        lifecycleScope.launch {
            presenter.shownTypes.collect { types ->
                binding.activityFindBikesTopViewBikeBt.isSelected = VEHICLE_TYPE_BICYCLE in types
                binding.activityFindBikesTopViewEbikeBt.isSelected = VEHICLE_TYPE_EBIKE in types
                binding.activityFindBikesTopViewScooterBt.isSelected = VEHICLE_TYPE_SCOOTER in types
            }
        }
        presenter.start()

        // The sheet asking a user who owes money to pay it (or to see their trips), until dismissed.
        binding.activityFindBikesBottomModal.setContent { OutstandingPaymentWarning() }

        // The prize wheel over the map while the region runs the game; a tap opens the game.
        binding.activityFindBikesFenriBexWheel.setContent {
            val fenriBexEnabled by viewModel.isFenriBexEnabled.collectAsState(false)
            if (fenriBexEnabled) FenriBexScaffold(this)
        }

        // The region's marketing banner, at most once in 15 minutes: it slides in from the pager's
        // transparent page (where it starts); a tap opens the link its tag names.
        val banner = binding.activityFindBikesMarketingBanner
        banner.listener = object : MarketingBannerPagerAdapter.OnBannerClickListener {
            override fun onBannerClick(tag: String?) {
                tag?.let { deepLinkHandler.openLink(it, emptyMap()) }
            }
        }
        if (prefs.shouldShowMarketingBanner) {
            marketing = viewModel.getRegionMarketing().observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
                val text = data.translatedText[localeCode] ?: return@subscribe
                banner.text = text
                banner.marketingTag = data.tag
                banner.setCurrentItem(1, true)
                prefs.monitorMarketingBannerShown(true)
            }, { })
        }

        // A route given by the starter (a deep link's name) opens its screen over the map, once; so do a
        // modal sent by a push (its title and body) and a vehicle to find.
        if (savedInstanceState == null) {
            if (intent.getStringExtra("EXTRA_MODAL") == "dynamic_modal") {
                GenericDialog(this).showTitled(title = intent.getStringExtra("EXTRA_MODAL_TITLE").orEmpty(), body = intent.getStringExtra("EXTRA_MODAL_BODY")).show()
            }
            intent.getStringExtra(EXTRA_VEHICLE_ID)?.let { id ->
                lifecycleScope.launch { onMarkerClick(MarkerData(presenter.vehicles.mapNotNull { list -> list.find { it.id == id } }.first())) }
            }
            intent.getStringExtra(EXTRA_DL_PATH)?.let { path ->
                // Sent back here to scan (after adding a payment method, topping up, ...).
                if (path == EXTRA_REDIRECT_TO_SCAN) return@let ScanQrCodeActivity.start(this, "Map view", false)
                val params = intent.extras?.keySet().orEmpty().mapNotNull { key -> intent.getStringExtra(key)?.let { key to it } }.toMap()
                deepLinkHandler.openLink(path, params)
            }
        }
    }

    override fun onDestroy() {
        presenter.stop()
        marketing?.dispose()
        if (viewModelLazy.isInitialized()) viewModel.onDestroy()
        super.onDestroy()
    }

    /** The map arrived: the view model follows the device on it, the presenter draws vehicles and zones. */
    override fun onMapReady(map: GoogleMap) {
        val controller = MapController(this, map, this)
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        viewModel.bindMap(controller, granted)
        viewModel.markMapLoaded()
        presenter.attach(controller)
    }

    override fun attachMap(map: maps.MapController) {
        mapController = map
    }

    override fun showLocation(location: LatLng) {
        mapController?.moveCamera(location, null)
    }

    override fun setLocationEnabled(isEnabled: Boolean) {
        binding.btnMyLocation.isVisible = isEnabled
    }

    override fun showLocationRequired() {
        Toast.makeText(this, R.string.accept_permissions, Toast.LENGTH_LONG).show()
    }

    override fun showRideDialog() {
        GenericDialog(this).showTitled(title = getString(R.string.group_ride), body = getString(R.string.group_ride_modal_body)).show()
    }

    override fun onMapClick(latLng: LatLng) = Unit

    override fun onZoneClick(zone: Zone) = Unit

    /** A vehicle's marker: its card shows (the card comes in with the first selection). */
    override fun onMarkerClick(marker: MarkerData) {
        val card = supportFragmentManager.findFragmentById(binding.activityFindBikesVehicleCard.id) as? VehicleCardFragment
            ?: VehicleCardFragment().also {
                supportFragmentManager.beginTransaction().replace(binding.activityFindBikesVehicleCard.id, it).commitNow()
            }
        card.select(marker.vehicle)
    }
}
