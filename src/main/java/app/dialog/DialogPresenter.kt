package app.dialog

import android.app.Activity

/** For one activity: presents dialogs. */
interface DialogPresenter

class DialogPresenterImpl(private val activity: Activity) : DialogPresenter
