/*
 * Checks that BasicAuthHelper.value builds a Basic header from a user and password, and that null
 * user and password still produce a Basic header instead of failing.
 */
package co.belvirex.app.utils.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicAuthHelperTest {

    @Test
    fun headerValueIsBasicWithUnwrappedBase64OfUserColonPassword() {
        assertEquals("Basic dXNlcjpzZWNyZXQ=", BasicAuthHelper.value("user", "secret"))
        assertEquals("Basic Og==", BasicAuthHelper.value(null, null))
    }
}
