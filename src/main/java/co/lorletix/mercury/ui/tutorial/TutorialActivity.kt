/*
 * Runs a swipeable onboarding tutorial that only gets pages after the location permission flow has
 * finished. When the tutorial ends, it either opens the bike-finding screen or simply closes.
 * onCreate wires the pager, the skip button and back handling, then asks for location permission.
 * A granted permission leads to a location settings check, whose result code reaches onResult.
 * onResult observes the view model and passes each state to renderState, which fills the adapter
 * from the shared pages list. The skip button, the back button and reaching the last page all go
 * through finishOnboarding.
 */
package co.lorletix.mercury.ui.tutorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import app.binding.TutorialBinding
import app.binding.TutorialSecondPageBinding
import errors.NoPermissionException
import app.extensions.defaultIntentConfig
import app.extensions.hide
import app.extensions.show
import loading.LoadingController
import loading.StateLayoutBuilder
import ui.onboarding.OnboardingPageModel
import ui.onboarding.OnboardingPagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.AppPreferences
import app.services.LocationChecker
import app.services.PermissionHelper
import ui.BaseComponentActivity
import javax.inject.Inject

class TutorialActivity : BaseComponentActivity(), PermissionHelper.PermissionListener, LocationChecker.LocationResultListener {
    @Inject lateinit var preferences: AppPreferences

    companion object {
        private const val EXTRA_VELOPOLITAIN_ONLY = "EXTRA_VELOPOLITAIN_ONLY"
        /**
         * The flag is put in an extra and read back in onCreate, where it defaults to false when
         * the extra is absent.
         */
        fun start(context: Context, velopolitainOnly: Boolean) {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra(EXTRA_VELOPOLITAIN_ONLY, velopolitainOnly)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: TutorialBinding

    private var velopolitainOnly = false

    private val viewModel: TutorialViewModel by viewModel()

    private val adapter: OnboardingPagerAdapter by lazy { OnboardingPagerAdapter(this) }

    private val secondPage: TutorialSecondPageBinding
        get() = binding.secondPage

    /**
     * renderState appends to this list in place, adding the blank page and, outside
     * velopolitainOnly mode, the two velopolitain pages.
     */
    private val pages: MutableList<OnboardingPageModel> = mutableListOf(
        OnboardingPageModel(R.string.tutorial_page_two_title, R.string.tutorial_page_two_description, R.drawable.tutorial_find, R.drawable.tutorial_cut_page_1),
        OnboardingPageModel(R.string.tutorial_page_three_title, R.string.tutorial_page_three_description, R.drawable.tutorial_page_3, R.drawable.tutorial_cut_page_2),
        OnboardingPageModel(R.string.tutorial_page_four_title, R.string.tutorial_page_four_description, R.drawable.tutorial_page_5, R.drawable.tutorial_cut_page_2)
    )

    private val velopolitainPage = OnboardingPageModel(
        titleRes = R.string.tutorial_page_1_velopolitain_title,
        descriptionRes =  R.string.tutorial_page_1_velopolitain_text,
        image = R.drawable.tutorial_velopolitain_1,
        background = R.drawable.tutorial_cut_page_1
    )

    // Trailing blank page: swiping onto it finishes the tutorial.
    private val emptyPage = OnboardingPageModel(R.string.empty, R.string.empty, 0, android.R.color.transparent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        velopolitainOnly = intent.getBooleanExtra(EXTRA_VELOPOLITAIN_ONLY, false)

        // Key 1 is tied to the secondPage view here, and onResult shows it with
        // LoadingController.show(this, 1); onDestroy detaches the controller again.
        LoadingController.attach(
            StateLayoutBuilder
                .forActivity(this)
                .layout(1, R.id.secondPage)
                .build(1)
        )
        secondPage.onboardingSkipFlat.setOnClickListener { finishOnboarding() }

        secondPage.viewpager.adapter = adapter
        secondPage.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With the three default pages plus the blank page, count is 4, so selecting index
                // 3 ends the tutorial.
                if (position == adapter.count - 1) {
                    finishOnboarding()
                }
            }
        })

        // Back does not just pop this screen; it takes the same exit path as skipping.
        onBackPressedDispatcher.addCallback(this) {
            finishOnboarding()
        }

        // Until this permission chain reaches onResult, the adapter has no pages.
        requestLocationPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingController.detach(this)
    }

    override fun onResult(resultCode: Int) {
        // A result arriving after an earlier denial hides the retry placeholder before loading
        // starts.
        binding.activityTutorialErrorPlaceholder.hide()
        LoadingController.show(this, 1)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The spinner stays visible until renderState gets a state other than Loading.
                binding.spinner.isVisible = true
                viewModel.pricingState.observe(this) { renderState(it) }
            }
            else -> renderState(TutorialState.Onboarding)
        }
    }

    override fun onPermissionResult(permissions: Array<String>, granted: Boolean) {
        if (granted) {
            // Passing this as the listener routes the settings outcome back into onResult.
            LocationChecker.checkLocationSettings2(this, LocationChecker.getLocationRequest(), this)
        } else {
            showPermissionError(NoPermissionException())
        }
    }

    private fun requestLocationPermissions() {
        PermissionHelper.requestPermissions(this, PermissionHelper.getLocationPermissions(), this)
    }

    private fun showPermissionError(throwable: Throwable) {
        if (throwable is NoPermissionException) {
            // Tapping the placeholder restarts the permission request, so the user can retry after
            // a denial.
            binding.activityTutorialErrorPlaceholder.setOnClickListener { requestLocationPermissions() }
            binding.activityTutorialErrorPlaceholder.show()
        }
    }

    fun finishOnboarding() {
        // In velopolitainOnly mode the tutorial is not marked as seen and no screen is launched;
        // the activity just closes.
        if (!velopolitainOnly) {
            preferences.setSeenTutorial(true)

            val intent = Intent(this, FindBikesActivity::class.java)
            defaultIntentConfig(intent)
            // Assigning flags replaces any flags set earlier on the intent; clearing the task
            // makes FindBikesActivity the only activity in the new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        finish()
    }

    fun renderState(state: TutorialState) {
        when (state) {
            // Returning here skips the spinner hide at the end, so the first emission from the
            // view model leaves the spinner showing.
            TutorialState.Loading -> return
            TutorialState.Onboarding -> {
                pages.add(emptyPage)

                adapter.setPages(pages)
            }
            is TutorialState.VelopolitainOnboarding -> {
                // In velopolitainOnly mode this builds 2 velopolitain pages plus the blank page, 3
                // in total; otherwise it appends to the 3 defaults, giving 6 pages, and the last
                // index is 5.
                val pagesCpy = if (velopolitainOnly)  mutableListOf<OnboardingPageModel>() else pages
                pagesCpy.add(velopolitainPage)
                pagesCpy.add(
                    OnboardingPageModel(
                        titleRes = R.string.tutorial_page_2_velopolitain_title,
                        text = getString(
                            R.string.tutorial_page_2_velopolitain_text,
                            state.pricing,
                            resources.getQuantityString(R.plurals.time_minute, state.durationInMin, state.durationInMin)
                        ),
                        image = R.drawable.tutorial_velopolitain_2,
                        background = R.drawable.tutorial_cut_page_2
                    )
                )
                pagesCpy.add(emptyPage)
                adapter.setPages(pagesCpy)
            }
        }

        binding.spinner.isGone = true
    }
}
