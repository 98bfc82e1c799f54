package co.lorletix.mercury.ui.findbike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import app.binding.FindBikesBinding
import app.deeplink.DeepLinkHandler
import app.map.VehicleMapPresenter
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_BICYCLE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_EBIKE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_SCOOTER
import com.google.android.gms.maps.SupportMapFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ui.BaseComponentActivity

/**
 * The map of vehicles, the app's home screen: the map, the vehicle-type filter buttons and the
 * drawer. The vehicle card, the view model (MapViewModel) and the deep-link routes come with their
 * screens.
 */
class FindBikesActivity : BaseComponentActivity() {

    companion object {
        /** The route to open on the map (a deep-link path such as "trips", or EXTRA_REDIRECT_TO_SCAN). */
        const val EXTRA_DL_PATH = "EXTRA_DL_PATH"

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

    private val deepLinkHandler: DeepLinkHandler by inject { parametersOf(this) }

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

        binding.menuButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.activityFindBikesDrawer.drawerClose.setOnClickListener { binding.drawerLayout.closeDrawers() }
        binding.activityFindBikesDrawer.promoCodeButton.setOnClickListener { AddPromoCodeActivity.start(this, null) }
        binding.activityFindBikesDrawer.myFleetButton.setOnClickListener { MyFleetActivity.start(this) }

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

        // A route given by the starter (a deep link's name) opens its screen over the map, once.
        if (savedInstanceState == null) {
            intent.getStringExtra(EXTRA_DL_PATH)?.let { path ->
                val params = intent.extras?.keySet().orEmpty().mapNotNull { key -> intent.getStringExtra(key)?.let { key to it } }.toMap()
                deepLinkHandler.openLink(path, params)
            }
        }
    }

    override fun onDestroy() {
        presenter.stop()
        super.onDestroy()
    }
}
