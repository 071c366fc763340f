package co.belvirex.app.utils.helpers

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasicAuthHelperTest {

    @Test
    fun headerValueIsBasicWithUnwrappedBase64OfUserColonPassword() {
        assertEquals("Basic dXNlcjpzZWNyZXQ=", BasicAuthHelper.value("user", "secret"))
        assertEquals("Basic Og==", BasicAuthHelper.value(null, null))
    }
}
