/*
 * Holds a block with any result; the private constructor allows only nested subclasses.
 */
package ui.nodes

sealed class InvalidationCallback private constructor(internal val block: () -> Any?)
