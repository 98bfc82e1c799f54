// Stand-in for the Rive runtime's Alignment (its native renderer cannot run here): the value the app uses.
package app.rive.runtime.kotlin.core

enum class Alignment { CENTER }
