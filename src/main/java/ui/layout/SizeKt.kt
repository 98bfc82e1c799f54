/*
 * Reports whether a Size2 equals UNSPECIFIED by comparing both dimensions structurally.
 */
package ui.layout

fun Size2.isUnspecified(): Boolean {
    return this == Size2.UNSPECIFIED
}
