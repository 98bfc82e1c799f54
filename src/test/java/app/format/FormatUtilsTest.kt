package app.format

import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatUtilsTest {
    // The session's two config collectors parse the config's stamp on IO threads at once.
    @Test
    fun theSameStampParsedOnSeveralThreadsAtOnceGivesOneDate() {
        val stamp = "2024-01-01T00:00:00Z"
        val threads = 8
        val start = CountDownLatch(1)
        val pool = Executors.newFixedThreadPool(threads)
        val results = (1..threads).map {
            pool.submit<List<Date>> {
                start.await()
                List(500) { parseAnyDate(stamp) }
            }
        }
        start.countDown()
        val dates = results.flatMap { it.get(60, TimeUnit.SECONDS) }.toSet()
        pool.shutdown()
        assertEquals(setOf(Date(1704067200000L)), dates)
    }

    // The vehicle list scrolls to the item before the current one, kept within the list.
    @Test
    fun aValueOutsideTheRangeIsClampedToTheNearestBound() {
        assertEquals(0, clampInt(-1, 0, 4))
        assertEquals(4, clampInt(5, 0, 4))
    }
}
