package ui.layout

/**
 * A SizeResolver that returns the Size2 it was built with; resolvers holding equal sizes compare
 * equal.
 */
internal class FixedSizeResolver(private val size: Size2) : SizeResolver {

    override suspend fun resolve(): Size2 = size

    override fun equals(other: Any?) = this === other || other is FixedSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
