/*
 * Screen that sends a missing-bike report for the bike id passed in the launching intent. A
 * confirmation checkbox gates sending. Clicking the box dims or restores the submit button, and
 * the submit click does nothing unless the box is checked. The view model's report stream runs on
 * the IO scheduler and is observed on the main thread. Its subscription is kept in disposables
 * until onDestroy.
 */
package co.lorletix.mercury.ui.report.missingbike

import android.os.Bundle
import android.widget.CheckBox
import co.lorletix.mercury.R
import co.lorletix.mercury.common.base.BaseActivity
import co.lorletix.mercury.common.extensions.ToastHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_report_missing_bike.*
import timber.log.Timber

class ReportMissingBikeActivity : BaseActivity() {

    private var disposables = CompositeDisposable()
    private var bikeId = ""

    @Inject lateinit var vm: MissingBikeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_missing_bike)
        if (intent.hasExtra("bikeId")) {
            // If the extra is absent or null, bikeId keeps its initial value and is still used for
            // the report.
            bikeId = intent.getStringExtra("bikeId") ?: ""
        }
        setupViews()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun setupViews() {

        // The submit button is dimmed until the confirmation box is checked
        missingBikeCheckBox.setOnClickListener { view ->
            if ((view as CheckBox).isChecked) {
                // Alpha changes only the look and the button stays clickable, so the isChecked
                // test in the submit listener is what really blocks sending.
                btnSubmit.alpha = 1f
            } else {
                btnSubmit.alpha = 0.5f
            }
        }

        btnSubmit.apply {
            val submitText = this.context.getString(R.string.help_issue_submit)
            text = submitText
            setOnClickListener {
                val check: CheckBox = missingBikeCheckBox
                // With the box unchecked, a tap is ignored silently, with no loader and no
                // message.
                if (check.isChecked) {
                    btnSubmit.showLoader()
                    sendMissingBikeReport()
                }
            }
        }

        backBt.setOnClickListener {
            onBackPressed()
        }
    }

    private fun sendMissingBikeReport() {
        disposables.add(vm.reportMissingBike(bikeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    btnSubmit.hideLoader()
                    // After success, what follows is left to vm.onReportSent. On failure the
                    // loader is hidden, a toast shown and the error logged, and the form is left
                    // as it was.
                    vm.onReportSent()
                },
                { err ->
                    btnSubmit.hideLoader()
                    ToastHelper.showToast(this, R.string.report_submit_error)
                    Timber.e(err)
                }
            ))
    }
}
