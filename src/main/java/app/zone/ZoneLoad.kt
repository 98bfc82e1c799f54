/*
 * Sums the per-type vehicle counts, giving zero when vehicles is null.
 */
package app.zone

data class ZoneLoad(
    val vehicles: Map<String, Int>? = null
) {

    val total: Int
        get() = vehicles?.values?.sum() ?: 0
}
