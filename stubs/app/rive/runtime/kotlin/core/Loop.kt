// Stand-in for the Rive runtime's Loop (its native renderer cannot run here): the values the app uses.
package app.rive.runtime.kotlin.core

enum class Loop { ONESHOT, LOOP }
