/*
 * Models one axis of a size as either Undefined or a positive pixel count, and gives Pixels value
 * equality.
 */
package ui.layout

sealed class Dimension {
    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }

    class Pixels(val px: Int) : Dimension() {
        init {
            // Zero or negative values throw IllegalArgumentException, so every Pixels instance
            // holds px of at least 1.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Pixels && px == other.px
        }

        /**
         * Equal px values give equal hashes, which keeps hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            return px
        }

        override fun toString(): String {
            return px.toString()
        }
    }
}
