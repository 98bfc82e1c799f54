/*
 * Two singleton modes, Normal and Selection, closed so a when over Mode is exhaustive.
 */
package app.selvara

sealed class Mode {
    data object Normal : Mode()

    data object Selection : Mode()
}
