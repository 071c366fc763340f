/*
 * Installs the feature splits and inflates the search module's filter view-holder layout through
 * its view binding under the app theme. It then checks that the layout id and a view id equal
 * fixed numeric values and that the binding's root is its card view. Last, it checks that the
 * layout id resolves to a name under the search package.
 */
package co.belvirex.app.search

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import co.belvirex.app.search.databinding.ViewHolderFilterBinding
import co.belvirex.app.testing.FeatureSplits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureResourcesTest {

    @Test
    fun searchLayoutInflatesByItsCommittedIdWithTheCommittedViewIds() {
        val context = RuntimeEnvironment.getApplication()
        FeatureSplits.install(context)

        val binding = ViewHolderFilterBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, co.belvirex.app.R.style.AppTheme)))

        // Both ids are compared with literal values, so any change in how these resource ids are
        // assigned fails this test.
        assertEquals(0x72050000 or 0x0d, R.layout.view_holder_filter)
        assertEquals(R.id.filterTitle, binding.filterTitle.id)
        assertEquals(0x7204001d, binding.filterTitle.id)
        assertSame(binding.root, binding.cardView)
        assertEquals("co.belvirex.app.search:layout/view_holder_filter", context.resources.getResourceName(R.layout.view_holder_filter))
    }
}
