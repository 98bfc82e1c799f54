package app.core

import androidx.appcompat.app.AppCompatActivity

/**
 * The root of the app's screens (ui.BaseComponentActivity builds on it). An AppCompat activity, so
 * the screens get the app's Material theme, the back-press dispatcher and view-tree owners for
 * Compose views.
 */
abstract class CoreActivity : AppCompatActivity()
