/*
 * Holds an Android Activity privately and exposes it as an ActivityProvider.
 */
package activity

import android.app.Activity

class ActivityHolder(private val activity: Activity) : ActivityProvider
