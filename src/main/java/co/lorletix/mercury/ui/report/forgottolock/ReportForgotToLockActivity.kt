/*
 * Screen where a user reports a forgotten lock by typing an address. The submit click trims the
 * input, shows the button's loader and subscribes to the view model's reportForgotToLock stream on
 * the IO scheduler, observing on the main thread. Success and failure both hide the loader. The
 * view model is started and stopped with the activity's visible lifetime, and any pending
 * subscription is cleared in onDestroy.
 */
package co.lorletix.mercury.ui.report.forgottolock

import android.os.Bundle
import android.widget.Toast
import co.lorletix.mercury.R
import co.lorletix.mercury.common.base.BaseActivity
import co.lorletix.mercury.common.extensions.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_help_issue_forgot_to_close.*
import timber.log.Timber

class ReportForgotToLockActivity : BaseActivity() {

    /**
     * Holds the report subscription so that onDestroy can clear it before the views are gone.
     */
    private val disposables = CompositeDisposable()

    lateinit var vm: ForgotToLockViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_issue_forgot_to_close)

        btnSubmit.apply {
            val submitText = context.getString(R.string.help_issue_submit)
            text = submitText
            setOnClickListener {
                val address = ViewUtils.getText(editTextAddress).trim()
                // Input made only of spaces, such as "   ", trims to nothing, so it only triggers
                // the toast and no request is sent.
                if (address != "") {
                    btnSubmit.showLoader()
                    sendAddressReport(address)
                } else {
                    Toast.makeText(context, getString(R.string.help_issue_require_input_address), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        backBt.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        vm.start()
    }

    override fun onStop() {
        // vm.stop runs before super.onStop, which mirrors onStart, where vm.start runs after
        // super.onStart.
        vm.stop()
        super.onStop()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun sendAddressReport(address: String) {
        disposables.add(vm.reportForgotToLock(address)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    btnSubmit.hideLoader()
                    vm.onReportSent()
                }, {
                    // On failure the error is logged and the loader hidden, and the user stays on
                    // the form to try again.
                    Timber.e(it)
                    btnSubmit.hideLoader()
                    Toast.makeText(this, R.string.flow_unknown_error, Toast.LENGTH_LONG).show()
                }))
    }
}
