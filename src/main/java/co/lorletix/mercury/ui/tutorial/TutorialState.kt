/*
 * Defines the states the tutorial screen renders, one of which carries pricing data.
 */
package co.lorletix.mercury.ui.tutorial

sealed class TutorialState {
    data object Loading: TutorialState()
    data object Onboarding: TutorialState()
    data class VelopolitainOnboarding(val pricing: String, val durationInMin: Int) : TutorialState()
}
