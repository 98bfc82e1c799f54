package app.support

import android.app.Activity

/** For one activity: opens the support chat. */
interface SupportLauncher

class SupportLauncherImpl(private val activity: Activity) : SupportLauncher
