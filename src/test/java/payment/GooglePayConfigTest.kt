package payment

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GooglePayConfigTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Google Pay is told the merchant's country, which the device's locale names (not its language: fr). */
    @Test
    @Config(qualifiers = "fr-rBE")
    fun theMerchantCountryIsTheLocalesCountry() {
        assertEquals("BE", PaymentHelper.createGooglePayConfig(app).merchantCountryCode)
    }
}
