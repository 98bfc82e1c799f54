package app.portal

import android.app.Activity

/** For one activity: renders in-app content portals. */
interface PortalRenderer

class PortalRendererImpl(private val activity: Activity) : PortalRenderer
