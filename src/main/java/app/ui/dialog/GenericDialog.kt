/*
 * Configures one Android dialog, built on a single inflated layout, for many app situations: each
 * show* method writes the title, message and button labels and actions into the shared views, then
 * returns the same dialog so calls can be chained. None of these methods displays anything; the
 * caller picks one configuration method, may add setDismissCallback, and then calls the inherited
 * show(). Most methods only touch the views they need and leave the rest as the layout or an
 * earlier call left them, so each instance should be configured by just one of them. Slider and
 * image variants render Compose content inside the classic view hierarchy.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash

import app.ui.components.SliderColor
import app.ui.components.SliderText
import app.ui.components.SliderThumb
import app.ui.components.ValidationSlider

import app.binding.OutOfParkingZoneDialogBinding

import errors.ErrorMapper

import app.extensions.findActivity
import app.extensions.hide
import app.extensions.show

import app.format.formatBalance

import image.NetworkImage


import ui.theme.amber
import ui.theme.spacingMedium

/**
 * Generic multi-purpose alert dialog, configured through its builder-style methods.
 */
class GenericDialog(context: Context) : Dialog(context, R.style.DialogTheme_LoadingDialog) {
    /**
     * Single view binding that every configuration method mutates; it is assigned once in init and
     * never replaced.
     */
    private val binding: OutOfParkingZoneDialogBinding

    init {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = OutOfParkingZoneDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Cancel and close get a plain dismiss by default; methods that show these buttons without
        // binding them rely on these listeners, while others hide or rebind them.
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.closeButton.setOnClickListener { dismiss() }
        // Attach view-tree owners so the Compose views inside the dialog can work
        binding.root.setViewTreeLifecycleOwner(context.findActivity())
        binding.root.setViewTreeSavedStateRegistryOwner(context.findActivity())
    }

    /**
     * Confirm runs the callback first and then dismisses, so the callback still sees the dialog as
     * showing; cancel and close keep the plain dismiss from init.
     */
    fun showRidingOutOfZone(callback: () -> Unit): GenericDialog {
        binding.titleText.setText(R.string.riding_out_of_zone_dialog_title)
        binding.messageText.setText(R.string.riding_out_of_zone_dialog_text)
        binding.confirmButton.setText(R.string.riding_out_of_zone_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        return this
    }

    /**
     * The default callback only dismisses, so confirm then dismisses a second time. Cancel is
     * hidden, which leaves confirm, the close button and the system back action as exits.
     */
    fun showParkingOutInRedZone(callback: () -> Unit = { dismiss() }): GenericDialog {
        binding.titleText.setText(R.string.parking_out_in_red_zone_dialog_title)
        binding.messageText.setText(R.string.parking_out_in_red_zone_dialog_message)
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Swaps the button row for a swipe-to-confirm Compose slider with an alarm clock icon above
     * the title. onValidated fires once the user drags the thumb to the end, running the callback
     * and then closing.
     */
    fun showPauseTrip(msg: String, callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alarm_clock, 0, 0)
        binding.titleText.setText(R.string.pause_trip_modal_title)
        binding.messageText.setText(msg)
        binding.buttonsContainer.hide()
        // sliderButton hosts Compose content, which depends on the lifecycle and saved-state
        // owners attached to the root in init.
        binding.sliderButton.setContent {
            ValidationSlider(
                modifier = Modifier.height(40.dp),
                text =
                    SliderText(
                        startText = stringResource(R.string.generic_confirm),
                        endText = stringResource(R.string.generic_confirmed),
                    ),
                colors =
                    SliderColor(
                        startBackgroundColor = Color.Transparent,
                        borderStartColor = amber,
                        startTextColor = amber,
                        endTextColor = Color.Transparent,
                        thumbStartBackgroundColor = amber,
                        endBackgroundColor = Color.Transparent,
                    ),
                thumbState =
                    SliderThumb(
                        startIcon = R.drawable.ic_pause,
                        thumbPadding = 8.dp,
                    ),
                onValidated = {
                    callback()
                    dismiss()
                },
            )
        }
        // The slider host is only made visible once its content is set, while the button row stays
        // hidden.
        binding.sliderButton.show()
        return this
    }

    /**
     * Fully caller-driven dialog with no close button. Example: with cancelText = null the cancel
     * button is GONE, so the only ways out are confirm or the system back action. System back goes
     * through Dialog cancellation, not the cancel button, so backCallback does not run.
     */
    fun showWithButtons(
        title: String,
        body: String,
        cta: String,
        cancelText: String? = null,
        backCallback: () -> Unit = { dismiss() },
        callback: () -> Unit = { dismiss() },
    ): GenericDialog {
        binding.titleText.setText(title)
        binding.messageText.setText(body)

        // Setup confirm button
        binding.confirmButton.setText(cta)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }

        // Setup cancel button
        binding.cancelButton.setText(cancelText)
        // setText(null) above would leave an empty button, so visibility is tied to whether a
        // label was given.
        binding.cancelButton.visibility = if (cancelText == null) View.GONE else View.VISIBLE
        binding.cancelButton.setOnClickListener {
            backCallback.invoke()
            dismiss()
        }

        binding.closeButton.hide()
        return this
    }

    /**
     * Same slider setup as showPauseTrip, including the pause icon on the thumb, but with
     * caller-supplied title and body and no drawable on the title.
     */
    fun showReserve(
        title: String,
        body: String,
        callback: () -> Unit,
    ): GenericDialog {
        binding.titleText.setText(title)
        binding.messageText.setText(body)
        binding.buttonsContainer.hide()
        binding.sliderButton.setContent {
            ValidationSlider(
                modifier = Modifier.height(40.dp),
                text =
                    SliderText(
                        startText = stringResource(R.string.generic_confirm),
                        endText = stringResource(R.string.generic_confirmed),
                    ),
                colors =
                    SliderColor(
                        startBackgroundColor = Color.Transparent,
                        borderStartColor = amber,
                        startTextColor = amber,
                        endTextColor = Color.Transparent,
                        thumbStartBackgroundColor = amber,
                        endBackgroundColor = Color.Transparent,
                    ),
                thumbState =
                    SliderThumb(
                        startIcon = R.drawable.ic_pause,
                        thumbPadding = 8.dp,
                    ),
                onValidated = {
                    callback()
                    dismiss()
                },
            )
        }
        binding.sliderButton.show()
        return this
    }

    /**
     * All three buttons are hidden, so this dialog can only be closed by Dialog cancellation (back
     * or outside touch, if still cancelable) or by the caller calling dismiss().
     */
    fun showRingingModal(): GenericDialog {
        binding.titleText.setText(R.string.ringing_modal_title)
        binding.messageText.setText(R.string.ringing_modal_body)
        binding.confirmButton.hide()
        binding.cancelButton.hide()
        binding.closeButton.hide()
        return this
    }

    /**
     * Clears any top drawable first. The callback is tied to the cancel-side button labelled as an
     * issue report, while the confirm button only dismisses.
     */
    fun showSummaryShortRide(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.titleText.setText(R.string.summary_short_ride_modal_title)
        binding.messageText.setText(R.string.summary_short_ride_modal_body)
        binding.cancelButton.setText(R.string.summary_short_ride_modal_issue_btn)
        binding.cancelButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.confirmButton.setText(R.string.summary_short_ride_modal_all_good_btn)
        binding.confirmButton.setOnClickListener {
            dismiss()
        }
        return this
    }

    /**
     * The confirm click clears the dismiss listener before dismissing, so a callback registered
     * through setDismissCallback fires for every exit except confirmation; cancel, close and back
     * still trigger it.
     */
    fun showPrivatisationConfirmation(callback: () -> Unit): GenericDialog {
        binding.titleText.setText(R.string.aap_my_fleet_privatisation_confirmation_dialog_title)
        binding.messageText.setText(R.string.aap_my_fleet_privatisation_confirmation_dialog_text)
        binding.confirmButton.setText(R.string.generic_confirm)
        binding.confirmButton.setOnClickListener {
            callback()
            setOnDismissListener(null)
            dismiss()
        }
        return this
    }

    /**
     * Same shape as showParkingOutInRedZone: one OK button, cancel hidden, close still available.
     */
    fun showStrictParking(callback: () -> Unit = { dismiss() }): GenericDialog {
        binding.titleText.setText(R.string.strict_parking_dialog_title)
        binding.messageText.setText(R.string.strict_parking_dialog_message)
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * formatBalance turns the price into text that is passed as the format argument of the
     * localized message. Cancel and close stay visible with their dismiss-only listeners.
     */
    fun showOutOfZoneCheck(
        price: Cash,
        callback: () -> Unit,
    ): GenericDialog {
        binding.titleText.setText(R.string.riding_out_of_zone_check_dialog_title)
        binding.messageText.text =
            context.getString(
                R.string.riding_out_of_zone_check_dialog_text,
                formatBalance(price),
            )
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        return this
    }

    /**
     * The button repeats the title string; the default callback only dismisses.
     */
    fun showContactUs(callback: () -> Unit = { dismiss() }): GenericDialog {
        binding.titleText.setText(R.string.contact_us)
        binding.messageText.setText(R.string.contact_us_for_info)
        binding.confirmButton.setText(R.string.contact_us)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        return this
    }

    /**
     * Shows a warning icon on the title. Help runs the callback, while the cancel button is
     * relabelled OK and keeps the dismiss-only listener from init.
     */
    fun showFlowBlocked(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_warning, 0, 0)
        binding.titleText.setText(R.string.flow_blocked_user_error_title)
        binding.messageText.setText(R.string.flow_blocked_user_error_body)
        binding.confirmButton.setText(R.string.help)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.generic_ok)
        return this
    }

    /**
     * The callback runs on confirm and also on Dialog cancellation (back or outside touch); a
     * plain dismiss() does not trigger the cancel listener, so each exit runs it once. Both other
     * buttons are hidden.
     */
    fun showVelopolitainSuccess(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tada, 0, 0)
        binding.titleText.setText(R.string.velopolitain_dialog_success_title)
        binding.messageText.setText(R.string.velopolitain_dialog_success_text)

        binding.confirmButton.setText(R.string.velopolitain_dialog_success_ok_bt)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        setOnCancelListener {
            callback.invoke()
        }
        binding.cancelButton.hide()
        binding.closeButton.hide()
        return this
    }

    /**
     * A null body hides the message view instead of leaving an empty gap, and a null okText falls
     * back to the generic OK label.
     */
    fun showTitled(
        title: String,
        body: String?,
        okText: String? = null,
        callback: () -> Unit = { dismiss() },
    ): GenericDialog {
        binding.titleText.setText(title)
        binding.messageText.setText(body)
        binding.messageText.visibility = if (body == null) View.GONE else View.VISIBLE
        binding.confirmButton.setText(okText ?: context.getString(R.string.generic_ok))
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Same exit handling as showVelopolitainSuccess: the callback runs once on confirm or on
     * cancellation, and no other button is visible.
     */
    fun showVelopolitainTooLong(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alarm_clock, 0, 0)
        binding.titleText.setText(R.string.velopolitain_dialog_too_long_title)
        binding.messageText.setText(R.string.velopolitain_dialog_too_long_text)
        binding.confirmButton.setText(R.string.velopolitain_dialog_too_long_ok_bt)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        setOnCancelListener {
            callback.invoke()
        }
        binding.cancelButton.hide()
        binding.closeButton.hide()

        return this
    }

    /**
     * Each null argument falls back separately; showError() with no arguments shows the generic
     * error title and message.
     */
    fun showError(
        title: String? = null,
        body: String? = null,
        callback: () -> Unit = { dismiss() },
    ): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_warning, 0, 0)
        binding.titleText.setText(title ?: context.getString(R.string.error))
        binding.messageText.setText(body ?: context.getString(R.string.generic_error))
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * ErrorMapper.map can yield null; both fields then become null and showError falls back to its
     * generic strings.
     */
    fun showThrowable(
        t: Throwable,
        callback: () -> Unit = { dismiss() },
    ): GenericDialog {
        val apiError = ErrorMapper.map(t)
        return showError(apiError?.title, apiError?.message, callback)
    }

    /**
     * Dialog keeps a single dismiss listener, so this replaces any earlier one. It fires on every
     * dismissal, whether from buttons, Dialog cancellation or the caller, unless a click handler
     * clears it first, as showPrivatisationConfirmation does.
     */
    fun setDismissCallback(callback: () -> Unit): GenericDialog {
        setOnDismissListener { callback.invoke() }
        return this
    }

    /**
     * The default callback does nothing, so the confirm button, labelled back, just closes; the
     * title drawable is cleared first.
     */
    fun showTitleAndMessageRes(
        titleRes: Int,
        messageRes: Int,
        callback: () -> Unit = {},
    ): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.titleText.setText(titleRes)
        binding.messageText.setText(messageRes)
        binding.confirmButton.setText(R.string.back)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Free-trial end notice with one call-to-action button; cancel hidden, close left as it is.
     */
    fun showFreeTrialEnd(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.titleText.setText(R.string.aap_free_trial_end_modal_title)
        binding.messageText.setText(R.string.aap_free_trial_end_modal_description)
        binding.confirmButton.setText(R.string.aap_free_trial_end_modal_cta)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Same structure as showFreeTrialEnd with the start strings.
     */
    fun showFreeTrialStart(callback: () -> Unit): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.titleText.setText(R.string.aap_free_trial_start_modal_title)
        binding.messageText.setText(R.string.aap_free_trial_start_modal_description)
        binding.confirmButton.setText(R.string.aap_free_trial_start_modal_cta)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Informational only: the single OK button just dismisses.
     */
    fun showFreeTrialWait(): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.titleText.setText(R.string.aap_free_trial_wait_modal_title)
        binding.messageText.setText(R.string.aap_free_trial_wait_modal_description)
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            dismiss()
        }
        binding.cancelButton.hide()
        return this
    }

    /**
     * Warning-titled error whose Help button runs the callback; the cancel button, relabelled
     * back, keeps its dismiss-only listener and close is hidden.
     */
    fun showErrorWithHelp(
        msg: String,
        callback: () -> Unit = { dismiss() },
    ): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_warning, 0, 0)
        binding.titleText.setText(R.string.error)
        binding.messageText.setText(msg)
        binding.confirmButton.setText(R.string.help)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.back)
        binding.closeButton.hide()
        return this
    }

    /**
     * Cancel keeps the dismiss-only listener from init and is only relabelled here.
     */
    fun showGroupRide(callback: () -> Unit): GenericDialog {
        binding.titleText.setText(R.string.group_ride)
        binding.messageText.setText(R.string.group_ride_modal_body)
        binding.confirmButton.setText(R.string.group_ride_modal_cta)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.generic_cancel)
        return this
    }

    /**
     * The confirm label is set but the button is then hidden, so only the cancel button, labelled
     * back, and close remain visible.
     */
    fun showGroupRideInfo(): GenericDialog {
        binding.titleText.setText(R.string.group_ride)
        binding.messageText.setText(R.string.group_ride_modal_body)
        binding.confirmButton.setText(R.string.group_ride_modal_cta)
        binding.confirmButton.hide()
        binding.cancelButton.setText(R.string.back)
        return this
    }

    /**
     * Retry runs the callback; cancel only dismisses.
     */
    fun showIdVerificationFailed(callback: () -> Unit): GenericDialog {
        binding.titleText.setText(R.string.id_verification_failed_dialog_title)
        binding.messageText.setText(R.string.id_verification_failed_dialog_description)
        binding.confirmButton.setText(R.string.generic_retry)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.generic_cancel)
        return this
    }

    /**
     * Turns the dialog into a full-size image viewer: every text and button view is hidden and the
     * content comes entirely from Compose.
     */
    fun showImage(imgUrl: String): GenericDialog {
        binding.titleText.hide()
        binding.messageText.hide()
        binding.confirmButton.hide()
        binding.cancelButton.hide()
        binding.closeButton.hide()
        // Resource id 0 removes the root background, so only the image surface is drawn.
        binding.root.setBackgroundResource(0)

        binding.fullContent.setContent {
            // Tapping anywhere on the image dismisses the dialog, without ripple
            val interactionSource = remember { MutableInteractionSource() }
            // fillMaxSize makes the whole dialog area the tap target; indication = null suppresses
            // the ripple, and the padding is applied inside the clickable area.
            Surface(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { dismiss() },
                        ).padding(vertical = spacingMedium),
            ) {
                // ContentScale.Fit keeps the whole image visible inside the bounds without
                // cropping.
                NetworkImage(
                    imgUrl,
                    null,
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        // The full-content host starts hidden and is only revealed after its content is set.
        binding.fullContent.show()
        return this
    }

    /**
     * Confirm runs the callback; the cancel button, relabelled back, only dismisses, and close is
     * hidden.
     */
    fun showJaugeWarning(callback: () -> Unit): GenericDialog {
        binding.titleText.setText(R.string.jauge_warning_title)
        binding.messageText.setText(context.getString(R.string.jauge_warning_body))
        binding.confirmButton.setText(R.string.jauge_warning_btn)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.jauge_warning_back_btn)
        binding.closeButton.hide()
        return this
    }

    /**
     * Strict variant with a single dismiss-only button; both other buttons are hidden, so there is
     * no callback.
     */
    fun showJaugeStrictWarning(): GenericDialog {
        binding.titleText.setText(R.string.jauge_strict_warning_title)
        binding.messageText.setText(context.getString(R.string.jauge_strict_warning_body))
        binding.confirmButton.setText(R.string.jauge_strict_warning_btn)
        binding.confirmButton.setOnClickListener {
            dismiss()
        }
        binding.cancelButton.hide()
        binding.closeButton.hide()
        return this
    }

    /**
     * Confirm runs the callback; the cancel button, labelled back, only dismisses.
     */
    fun showMembership(
        msg: String,
        callback: () -> Unit,
    ): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_warning, 0, 0)
        binding.titleText.setText(R.string.membership_modal_title)
        binding.messageText.setText(msg)
        binding.confirmButton.setText(R.string.generic_confirm)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.setText(R.string.back)
        binding.closeButton.hide()
        return this
    }

    /**
     * Unlike most variants, this one explicitly shows and rebinds the close button, so close stays
     * visible even if it was hidden earlier on this instance.
     */
    fun showTopUp(
        msg: String,
        callback: () -> Unit,
    ): GenericDialog {
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_top_up, 0, 0)
        binding.titleText.setText(R.string.top_up)
        binding.messageText.setText(msg)
        binding.confirmButton.setText(R.string.generic_ok)
        binding.confirmButton.setOnClickListener {
            callback.invoke()
            dismiss()
        }
        binding.cancelButton.hide()
        binding.closeButton.show()
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        return this
    }
}
