package app.share

import android.app.Activity

/** For one activity: launches the share sheet. */
interface ShareLauncher

class ShareLauncherImpl(private val activity: Activity) : ShareLauncher
