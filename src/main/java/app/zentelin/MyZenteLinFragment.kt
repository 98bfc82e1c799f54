/*
 * Shows the user's referral code, lets them share it, and switches between content, spinner and
 * error views through LoadingController as the ReferralViewModel state changes. onViewCreated
 * registers those views, wires the clicks, observes the state and starts a fetch. The binding
 * exists only from onCreateView until onDestroyView, so clicks and rendering work only while the
 * view exists.
 */
package app.zentelin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.lorletix.mercury.R
import app.binding.FragmentPageMyZenteLinBinding
import app.ui.dialog.GenericDialog
import app.extensions.shareText
import loading.LoadingController
import loading.StateLayoutBuilder
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyZenteLinFragment : Fragment(R.layout.fragment_page_my_fleet_friends) {

    /**
     * Resolved through Koin on first access; NONE skips locking because lifecycle callbacks and
     * click handlers all run on the main thread.
     */
    private val viewModel: ReferralViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ReferralViewModel>()
    }
    private var bindingOrNull: FragmentPageMyZenteLinBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView span, because bindingOrNull is null there.
     */
    private val binding get() = bindingOrNull!!

    private fun onRefreshClicked(view: View) {
        // fetchReferralState emits only Success or Error, so the error view stays visible until
        // the new result arrives.
        viewModel.fetchReferralState()
    }

    private fun onShareReferralClicked(view: View) {
        context?.let {
            // The message carries the code currently shown in the referral view; with no context,
            // nothing is shared.
            val shareText = it.getString(R.string.aap_my_fleet_friends_referral_link, binding.referral.text)
            it.shareText(shareText)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingOrNull = FragmentPageMyZenteLinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onViewCreated and runs before the binding is dropped.
        LoadingController.detach(this)
        bindingOrNull = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // State ids: 1056 content, 1057 loading, 1060 error
        LoadingController.attach(StateLayoutBuilder
            .from(this)
            .layout(1056, R.id.fragment_page_my_fleet_friends_text)
            .layout(1056, R.id.fragment_page_my_fleet_friends_referral_label)
            .layout(1056, R.id.fragment_page_my_fleet_friends_referral)
            .layout(1057, R.id.fragment_page_my_fleet_friends_spinner)
            .layout(1060, R.id.fragment_page_my_fleet_friends_error_text)
            .build(1057)
        )

        binding.errorText.setOnClickListener(::onRefreshClicked)
        binding.referral.setOnClickListener(::onShareReferralClicked)

        class ReferralStateRenderer {
            fun renderState(state: ReferralState?) {
                // The state is nullable because it comes from LiveData; null and any unmatched
                // state fall to the empty branch and change nothing.
                when (state) {
                    is ReferralState.Loading -> {
                        LoadingController.show(this@MyZenteLinFragment, 1057)
                    }

                    is ReferralState.Success -> {
                        binding.referral.text = state.referralCode
                        binding.friendsText.text = getString(R.string.aap_my_fleet_friends_description)
                        if (state.isFreeTrial) {
                            // For free-trial users, tapping the code shows a dialog instead of
                            // sharing, because the view model puts fixed text there rather than a
                            // fetched code.
                            binding.referral.setOnClickListener(::showFreeTrialDialog)
                        }
                        LoadingController.show(this@MyZenteLinFragment, 1056)
                    }

                    is ReferralState.Error -> {
                        LoadingController.show(this@MyZenteLinFragment, 1060)
                    }

                    else -> {}
                }
            }

            private fun showFreeTrialDialog(view: View) {
                context?.let {
                    GenericDialog(it).showTitleAndMessageRes(R.string.aap_free_trial_cannot_referral_title, R.string.aap_free_trial_cannot_referral_text).show()
                }
            }
        }

        val stateRenderer = ReferralStateRenderer()
        // Observing with viewLifecycleOwner ties rendering to the binding's lifetime; LiveData
        // delivers the current value, initially Loading, once the view starts.
        viewModel.state.observe(viewLifecycleOwner) { stateRenderer.renderState(it) }

        // Start refresh referral and free trial state
        viewModel.fetchReferralState()
    }
}
