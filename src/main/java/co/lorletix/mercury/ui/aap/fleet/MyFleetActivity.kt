/*
 * Shows a tabbed pager screen whose tab titles come from five string resources, opened through
 * start with an optional vehicle id and a starting tab. onCreate inflates the view binding, then
 * setupViews wires the back button, attaches MainPagerAdapter to the ViewPager, links the tabs
 * with TabLayoutMediator and finally jumps to the page read from the launch intent.
 */
package co.lorletix.mercury.ui.aap.fleet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ActivityMyFleetBinding
import app.tabs.MainPagerAdapter
import co.lorletix.mercury.R
import com.google.android.material.tabs.TabLayoutMediator
import ui.BaseActivity

class MyFleetActivity : BaseActivity() {
    companion object {

        // extras
        private const val EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID"
        private const val EXTRA_TO_PAGE = "EXTRA_TO_PAGE"


        /**
         * vehicleId may be null, and tab defaults to 0, which opens the first tab.
         */
        fun start(context: Context, vehicleId: String? = null, tab: Int = 0) {
            // Both extras are written even when vehicleId is null.
            val intent = Intent(context, MyFleetActivity::class.java).apply {
                putExtra(EXTRA_VEHICLE_ID, vehicleId)
                putExtra(EXTRA_TO_PAGE, tab)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMyFleetBinding
    private var pagerAdapter: MainPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and setupViews reads it, so it must be assigned before that call.
        binding = ActivityMyFleetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.backButton.setOnClickListener { finish() }

        pagerAdapter = MainPagerAdapter(this)
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive, so moving between
            // nearby tabs does not rebuild them.
            offscreenPageLimit = 2
        }
        // Positions outside 0..4 throw, so the adapter must not report more than five pages.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            val stringRes = when (position) {
                0 -> R.string.aap_my_fleet_ponies
                1 -> R.string.aap_my_fleet_rides
                2 -> R.string.aap_my_fleet_ops
                3 -> R.string.aap_my_fleet_friends
                4 -> R.string.aap_my_fleet_details
                else -> throw IllegalArgumentException("Invalid position")
            }
            tab.text = getString(stringRes)
        }.attach()

        // The page defaults to 0 when the extra is absent; for example, start(context, tab = 2)
        // opens the ops tab directly, without a scroll animation.
        val toPage = intent.getIntExtra(EXTRA_TO_PAGE, 0)
        binding.viewPager.setCurrentItem(toPage, false)
    }
}
