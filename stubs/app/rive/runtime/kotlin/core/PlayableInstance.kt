// Stand-in for the Rive runtime's PlayableInstance (its native renderer cannot run here): only the type.
package app.rive.runtime.kotlin.core

interface PlayableInstance
