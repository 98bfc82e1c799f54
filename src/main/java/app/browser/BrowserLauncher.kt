package app.browser

import android.app.Activity

/** For one activity: opens web pages. */
interface BrowserLauncher

class BrowserLauncherImpl(private val activity: Activity) : BrowserLauncher
