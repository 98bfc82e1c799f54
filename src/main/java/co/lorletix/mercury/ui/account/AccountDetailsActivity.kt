/*
 * Screen that shows the user's name, email and phone and lets the user save a new name and email.
 * setUp connects the views to AccountViewModel by observing two streams. stateLiveData states fill
 * the fields and choose which view group LoadingController shows. eventLiveData events become a
 * colored Snackbar. Save checks the input locally before passing it to the view model, and tapping
 * the error text retries the load.
 */
package co.lorletix.mercury.ui.account

import android.os.Bundle
import app.binding.ActivityAccountDetailsBinding
import co.lorletix.mercury.R
import com.google.android.material.snackbar.Snackbar
import app.extensions.isValidEmail
import extensions.TextViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import loading.LoadingController
import loading.StateLayoutBuilder
import ui.BaseActivity

class AccountDetailsActivity : BaseActivity() {

    private val viewModel by viewModel<AccountViewModel>()
    private lateinit var binding: ActivityAccountDetailsBinding

    /**
     * Checks the name first, then the email, and stops at the first failure by setting an error on
     * that field's layout. Each error is cleared only after its own field passes, so an old email
     * error stays visible while the name is empty. Phone is displayed but not passed to
     * updateAccount.
     */
    private fun submitAccount() {
        val name = TextViews.textOf(binding.name).trim()
        if (name.isEmpty()) {
            binding.nameLayout.error = getString(R.string.generic_error_empty_name)
            return
        }

        binding.nameLayout.error = null
        val email = TextViews.textOf(binding.email).trim()

        if (!email.isValidEmail()) {
            binding.emailLayout.error = getString(R.string.generic_invalid_email)
            return
        }

        binding.emailLayout.error = null
        viewModel.updateAccount(name, email)
    }

    private fun showResult(it: AccountUiEvent) {
        // Each event maps to a message and a tint color as a Pair, which is destructured here;
        // because the class is sealed, the when needs no else branch.
        val (textRes, backgroundColor) = when (it) {
            is AccountUiEvent.ShowSuccess -> R.string.generic_success to android.R.color.holo_green_light
            is AccountUiEvent.ShowFailure -> R.string.generic_error to android.R.color.holo_red_light
        }
        Snackbar.make(binding.contentLayout, textRes, Snackbar.LENGTH_LONG)
                .setBackgroundTint(getColor(backgroundColor))
                .show()
    }

    private fun renderState(state: AccountUiState) {
        when (state) {
            is AccountUiState.Loading -> {
                LoadingController.show(this, 1057)
            }
            is AccountUiState.Loaded -> {
                binding.email.setText(state.email)
                binding.name.setText(state.fullName)
                binding.phone.setText(state.phone)
                LoadingController.show(this, 1056)
            }
            is AccountUiState.Error -> {
                // Shows the error group; its text's click handler in setUp calls loadAccount again
                // to retry.
                LoadingController.show(this, 1060)
            }
        }
    }

    /**
     * Views are registered to their state ids before the observers that call
     * LoadingController.show are added, and loadAccount runs last, after both observers are in
     * place.
     */
    fun setUp() {
        // state ids: 1056 content, 1057 loading, 1060 error
        LoadingController.attach(
                StateLayoutBuilder.forActivity(this)
                        .layout(1056, R.id.activity_account_details_email_til)
                        .layout(1056, R.id.activity_account_details_name_til)
                        .layout(1056, R.id.activity_account_details_phone_til)
                        .layout(1060, R.id.activity_account_details_error_text)
                        .layout(1057, R.id.activity_account_details_spinner)
                        .build(1057)
        )
        binding.backButton.setOnClickListener { finish() }

        binding.saveButton.setOnClickListener { submitAccount() }
        binding.errorText.setOnClickListener {
            viewModel.loadAccount()
        }

        viewModel.stateLiveData.observe(this) {
            renderState(it)
        }

        viewModel.eventLiveData.observe(this) {
            showResult(it)
        }

        viewModel.loadAccount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before setUp reads it, because reading a lateinit property
        // before assignment throws.
        binding = ActivityAccountDetailsBinding
                .inflate(layoutInflater)
        setContentView(binding.root)

        setUp()
    }
}
