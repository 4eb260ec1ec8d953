package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class AppUtilsTest {
    @Test
    fun formatDurationPadsAndWrapsAtADay() {
        assertEquals("00:00:05", AppUtils.formatDuration(0, 5_000))
        assertEquals("01:00:05", AppUtils.formatDuration(1_000, 25 * 3_600_000L + 6_000))
        assertEquals("23:59:59", AppUtils.formatDuration(0, 86_399_999))
    }

    @Test
    fun roundTo2DecimalsInAnyLocale() {
        val locale = Locale.getDefault()
        try {
            for (l in listOf(Locale.US, Locale.GERMANY)) {
                Locale.setDefault(l)
                assertEquals(52.52, AppUtils.roundTo2Decimals(52.5167), 0.0)
                assertEquals(-13.38, AppUtils.roundTo2Decimals(-13.3833), 0.0)
            }
        } finally {
            Locale.setDefault(locale)
        }
    }
}
