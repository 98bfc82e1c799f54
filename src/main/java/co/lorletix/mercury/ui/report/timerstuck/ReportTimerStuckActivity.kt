/*
 * Screen that reports a stuck timer with a required photo, plus optional extra text and an
 * address. The capture button shows an embedded CameraFragment in a container. Through
 * onPhotoTaken, the fragment hands back a uri, which is kept and previewed, and the container is
 * hidden. Submitting needs a photo, then calls vm.reportTimerStuck in a coroutine launched on
 * scope, which comes from the base class. onRequestError resets the button and shows a generic
 * error, and back first closes an open camera container.
 */
package co.lorletix.mercury.ui.report.timerstuck

import android.net.Uri
import android.os.Bundle
import android.view.View
import co.lorletix.mercury.R
import co.lorletix.mercury.common.base.BaseCameraReportActivity
import co.lorletix.mercury.common.extensions.ToastHelper
import co.lorletix.mercury.common.extensions.ViewUtils
import co.lorletix.mercury.ui.camera.CameraFragment
import kotlinx.android.synthetic.main.activity_report_lock_problem.*
import kotlinx.coroutines.launch

class ReportTimerStuckActivity : BaseCameraReportActivity(), CameraFragment.CameraListener {

    /**
     * Created lazily and reused, so every capture tap works with the same fragment instance.
     */
    private val cameraFragment: CameraFragment by lazy { CameraFragment() }
    /**
     * Null until onPhotoTaken stores a picture. It is the only condition the submit click checks.
     */
    private var photoUri: Uri? = null

    lateinit var vm: TimerStuckViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_lock_problem)
        setupViews()
    }

    private fun setupViews() {
        btnCapture.setOnClickListener { showCameraFragment() }
        btnSubmit.apply {
            val submitText = context.getString(R.string.help_issue_submit)
            text = submitText
            setOnClickListener {
                if (photoUri != null) {
                    btnSubmit.showLoader()
                    onFormSubmit()
                } else {
                    ToastHelper.showMessage(this@ReportTimerStuckActivity, R.string.help_issue_require_take_picture)
                }
            }
        }

        backBt.setOnClickListener {
            onBackPressed()
        }
    }

    private fun showCameraFragment() {
        // The isAdded check keeps the fragment from being attached again when capture is tapped
        // after the container was hidden. The container is shown in every case.
        if (!cameraFragment.isAdded) {
            supportFragmentManager.j().let {
                it.b(R.id.activity_report_lock_problem_camera_fragment_container, cameraFragment)
                it.i()
            }
        }
        activity_report_lock_problem_camera_fragment_container.let {
            ViewUtils.show(it)
        }
    }

    private fun onFormSubmit() {
        scope.launch {
            // The submit listener calls onFormSubmit only after checking that photoUri is not
            // null, and this assertion depends on that.
            val uri = photoUri!!
            val extraInfo = ViewUtils.getText(ticketExtraInfo)
            val addressText = ViewUtils.getText(address)

            // Send report
            vm.reportTimerStuck(uri, extraInfo, addressText)

            // Hide loader
            btnSubmit.hideLoader()
            // These steps run only after reportTimerStuck has returned inside the coroutine.
            vm.onReportSent()

            ToastHelper.showToast(this@ReportTimerStuckActivity, R.string.help_issue_close_goodbye)
        }
    }

    override fun onPhotoTaken(photo: Uri) {
        photoUri = photo
        // A later photo replaces the earlier uri and preview.
        imgView.setImageURI(photo)

        activity_report_lock_problem_camera_fragment_container.let {
            ViewUtils.hide(it)
        }
    }

    override fun onRequestError(err: Throwable) {
        // super runs first, so the base class handles the error before the button is reset.
        super.onRequestError(err)
        btnSubmit.hideLoader()
        ToastHelper.showToast(this, R.string.flow_unknown_error)
    }

    override fun onBackPressed() {
        // While the camera is visible, back only hides the container. The fragment stays added, so
        // the next capture tap simply shows it again.
        if (activity_report_lock_problem_camera_fragment_container.visibility == View.VISIBLE) {
            activity_report_lock_problem_camera_fragment_container.let {
                ViewUtils.hide(it)
            }
        } else {
            super.onBackPressed()
        }
    }
}
