// Stand-in for the Rive runtime's Fit (its native renderer cannot run here): the value the app uses.
package app.rive.runtime.kotlin.core

enum class Fit { CONTAIN }
