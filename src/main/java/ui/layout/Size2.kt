package ui.layout

class Size2 constructor(val width: Dimension, val height: Dimension) {

    companion object {

        // Provides a 'size unspecified' instance to be used as a default. This can be used to check if a
        // size has been specified.
        val UNSPECIFIED = Size2(Dimension.Undefined, Dimension.Undefined)
    }

    /**
     * Compares the two dimensions by value, so any size built from two Undefined dimensions equals
     * UNSPECIFIED under ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Combines both hashes with a multiplier of 31, and must stay consistent with equals over
        // width and height.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
