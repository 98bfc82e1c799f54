/*
 * Suspending wrapper that asks the notifications manager for permission, passing false.
 */
package co.lorletix.mercury.ui.findbike

import push.notificationsManager

internal suspend fun requestPermission() =
    notificationsManager()
        .requestPermission(false)
