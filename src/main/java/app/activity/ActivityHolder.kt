/*
 * Keeps an Android Activity in a private field and implements ActivityOwner.
 */
package app.activity

import android.app.Activity

class ActivityHolder(
    private val activity: Activity
) : ActivityOwner
