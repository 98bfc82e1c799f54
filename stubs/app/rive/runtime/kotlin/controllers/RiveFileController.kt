// Stand-in for the Rive runtime's RiveFileController (its native renderer cannot run here): only its
// Listener interface.
package app.rive.runtime.kotlin.controllers

import app.rive.runtime.kotlin.core.PlayableInstance

class RiveFileController private constructor() {

    interface Listener {
        fun notifyPlay(animation: PlayableInstance)
        fun notifyPause(animation: PlayableInstance)
        fun notifyStop(animation: PlayableInstance)
        fun notifyLoop(animation: PlayableInstance)
        fun notifyStateChanged(stateMachineName: String, stateName: String)
    }
}
