/*
 * Shows a swipeable parking tutorial whose pages depend on the state from ParkingViewModel.
 * Without a vehicle type extra, it shows the fixed pages at once. Otherwise it observes the view
 * model and calls loadParking, showing a spinner while loading and rebuilding the pager for each
 * later state. A Data state adds a page with the fetched instructions, and reaching the last page
 * or tapping skip closes the activity.
 */
package co.lorletix.mercury.ui.parking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.R
import app.binding.ActivityOnboardingBinding
import app.extensions.hide
import app.extensions.show
import ui.onboarding.OnboardingPageModel
import ui.onboarding.OnboardingPagerAdapter
import org.koin.android.ext.android.inject

class ParkingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnboardingBinding
    /**
     * Koin resolves this lazily on first use without locking, which holds because it is only read
     * on the main thread; when no vehicle type is passed, it is never resolved.
     */
    private val viewModel by inject<ParkingViewModel>(mode = LazyThreadSafetyMode.NONE)
    /**
     * The final entry is a blank page that acts as an exit: selecting it finishes the activity, so
     * it must stay last.
     */
    private val pages = listOf(
        OnboardingPageModel(
            titleRes = R.string.tutorial_parking_page_2_title,
            image = R.drawable.parking_scooter_ride
        ),
        OnboardingPageModel(
            titleRes = R.string.tutorial_parking_page_3_title,
            image = R.drawable.parking_end_photo,
            background = R.drawable.tutorial_cut_page_4
        ),
        OnboardingPageModel(
            R.string.tutorial_parking_page_4_title,
            R.string.tutorial_parking_page_4_description,
            R.drawable.parking_well_parked,
            R.drawable.tutorial_cut_page_4
        ),
        OnboardingPageModel(R.string.empty, R.string.empty, 0, android.R.color.transparent)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    private fun initViews() {
        binding.skipButton.setOnClickListener(this::onCloseClicked)

        val vehicleType = intent.getStringExtra(EXTRA_VEHICLE_TYPE)
        // A missing extra skips loading entirely, which also happens when start was called with a
        // null vehicle type.
        if (vehicleType == null) {
            renderState(ParkingState.Empty)
        } else {
            viewModel.getState().observe(this) { renderState(it) }
            viewModel.loadParking(vehicleType = vehicleType)
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun renderState(state: ParkingState) {
        // Error falls into the else branch like Empty, so a failed load still shows the fixed
        // pages.
        when (state) {
            is ParkingState.Loading -> binding.spinner.show()
            else -> {
                binding.spinner.hide()
                val adapter = OnboardingPagerAdapter(this@ParkingActivity)
                val list = pages.toMutableList()
                if (state is ParkingState.Data) {
                    // Inserting at size - 1 keeps the blank exit page last: with the four fixed
                    // pages, the instructions page lands at index 3 and the blank page moves to
                    // index 4.
                    list.add(
                        list.size - 1,
                        OnboardingPageModel(
                            titleRes = R.string.tutorial_parking_page_5_title,
                            image = R.drawable.parking_scooter_parking,
                            background = R.drawable.tutorial_cut_page_4,
                            text = state.text
                        )
                    )
                }
                adapter.setPages(list)
                binding.viewPager.adapter = adapter
                binding.viewPager.addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) = Unit

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                    override fun onPageSelected(position: Int) {
                        // The last position is the blank exit page, for example position 4 of 5
                        // after a Data state, so swiping onto it closes the tutorial.
                        if (position == adapter.count - 1) {
                            finish()
                        }
                    }
                })
            }
        }
    }

    companion object {
        private const val EXTRA_VEHICLE_TYPE = "EXTRA_VEHICLE_TYPE"

        /**
         * A null vehicleType is still stored under the key, but getStringExtra then returns null,
         * so the activity takes the no-loading path.
         */
        fun start(context: Context, vehicleType: String?) {
            Intent(context, ParkingActivity::class.java).also {
                it.putExtra(EXTRA_VEHICLE_TYPE, vehicleType)
                context.startActivity(it)
            }
        }
    }
}
