/*
 * Runs a promo-code screen whose views are grouped into three numbered states, shown one group at
 * a time by LoadingController. onCreate registers those groups, wires the input and buttons, then
 * bindViewModel maps each RedeemResult from CouponViewModel to a state and composes the benefits
 * list. After the first non-null benefits list arrives, a coupon id from the launching intent is
 * typed in and submitted once. LoadingController.attach must precede every show call, and detach
 * pairs with it in onDestroy.
 */
package co.lorletix.mercury.ui.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import benefits.BenefitList
import app.binding.AddPromoCodeBinding
import co.lorletix.mercury.R
import coupon2.RedeemResult
import app.coupons.CouponViewModel
import app.ui.dialog.GenericDialog
import app.extensions.hideKeyboard
import extensions.textString
import app.extensions.toUppercaseLocale
import loading.LoadingController
import loading.StateLayoutBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.format.openCrispChat
import ui.theme.PonyTheme
import ui.BaseActivity

class AddPromoCodeActivity : BaseActivity() {

    private val viewModel: CouponViewModel by viewModel()

    private lateinit var binding: AddPromoCodeBinding

    /**
     * Set before the intent code is submitted, so later runs of the LaunchedEffect do not submit
     * it again.
     */
    private var couponPrefilled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddPromoCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Screen states: 1056 = enter code, 1063 = in progress, 1059 = success
        LoadingController.attach(
            StateLayoutBuilder
                .forActivity(this)
                .layout(

                    1056,
                    R.id.activity_add_promo_code_enter_code_card
                )
                .layout(

                    1056,
                    R.id.activity_add_promo_code_enter_code_benefits_recycler
                )
                .layout(

                    1063,
                    R.id.activity_add_promo_code_progress
                )
                .layout(

                    1059,
                    R.id.activity_add_promo_code_success_tick
                )
                .layout(

                    1059,
                    R.id.activity_add_promo_code_success_title
                )
                .layout(

                    1059,
                    R.id.activity_add_promo_code_success_subtitle
                )
                .layout(

                    1059,
                    R.id.activity_add_promo_code_got_it_bt
                )
                .build(1056)
        )

        // Pressing Done submits just as the apply button does; returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        binding.promoCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                submitCode()
            }

            false
        }

        // Instead of closing the screen, the success button returns to the entry state and reloads
        // the benefits list.
        binding.gotItButton.setOnClickListener { loadBenefits() }

        binding.applyButton.setOnClickListener {
            hideKeyboard()
            submitCode()
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        bindViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingController.detach(this)
    }

    private fun bindViewModel() {
        // Only Loading and Redeemed leave the entry state; Blocked, Idle, Error and Unknown all
        // return to it, and the two error cases put their message on the input field.
        viewModel.couponsState.observe(this) { state ->
            when (state) {

                is RedeemResult.Redeemed -> {
                    binding.successSubtitle.text = state.successText
                    LoadingController.show(this, 1059)
                }

                is RedeemResult.Blocked -> {
                    LoadingController.show(this, 1056)
                    // The dialog's callback calls openCrispChat with this activity.
                    GenericDialog(this).showFlowBlocked {
                        openCrispChat(this@AddPromoCodeActivity)
                    }.show()
                }

                is RedeemResult.Idle -> LoadingController.show(this, 1056)

                is RedeemResult.Error -> {
                    binding.promoCodeEditText.error = state.text
                    LoadingController.show(this, 1056)
                }

                is RedeemResult.Unknown -> {
                    binding.promoCodeEditText.error = getString(R.string.add_promo_code_error_unknown)
                    LoadingController.show(this, 1056)
                }

                is RedeemResult.Loading -> LoadingController.show(this, 1063)
            }
        }

        binding.benefitsView.setContent {
            PonyTheme {
                // Recomposes whenever the coupons value changes; while it is null the list has not
                // loaded.
                val benefits = viewModel.coupons.collectAsState()

                BenefitList(
                    Modifier.fillMaxSize(),
                    benefits = benefits.value,
                    onBenefitClick = { viewModel.claimBenefit(benefitId = it) }
                )

                // Keyed on the list value, so the effect restarts on every change; the null check
                // delays the prefill until a list has arrived.
                LaunchedEffect(benefits.value) {
                    if (benefits.value != null) {
                        prefillCouponFromIntent()
                    }
                }
            }
        }

        // Runs after the observer and the composable are set up, so the refresh result is
        // observed.
        loadBenefits()
    }

    private fun submitCode() {
        // Blank or whitespace-only input returns without changing state. Otherwise the progress
        // state is shown before the view model answers, and any earlier error is cleared.
        if (binding.promoCodeEditText.textString().isBlank()) return
        LoadingController.show(this, 1063)
        binding.promoCodeEditText.error = null

        // The code is passed through toUppercaseLocale before it is sent.
        viewModel.applyCoupon(coupon = binding.promoCodeEditText.textString().toUppercaseLocale())
    }

    private fun loadBenefits() {
        LoadingController.show(this, 1056)

        viewModel.refreshCoupons()
    }

    private fun prefillCouponFromIntent() {
        val couponId = intent.getStringExtra(EXTRA_COUPON_ID)

        // Does nothing when there is no extra or the code has already been prefilled.
        if (couponId == null || couponPrefilled) return

        couponPrefilled = true
        binding.promoCodeEditText.setText(couponId)
        submitCode()
    }

    companion object {

        private const val EXTRA_COUPON_ID = "EXTRA_COUPON_ID"

        /**
         * couponId may be null; the extra then holds null, and getStringExtra returns null, so no
         * prefill happens.
         */
        fun start(context: Context, couponId: String?) {
            val intent = Intent(context, AddPromoCodeActivity::class.java).apply {
                putExtra(EXTRA_COUPON_ID, couponId)
            }

            context.startActivity(intent)
        }
    }
}
