/*
 * Checks that PDPBlocksStateUpdater applies queued changes one after another to rows it keeps
 * between changes. beginSync hands it three rows and a MutableLiveData, which it publishes
 * PDPBlockState values to. Two payload producers are then queued, and each published payload is
 * awaited before the next is queued. The last state must carry both results: the gallery's
 * favourite flag from the first change and block-2's new multiplier from the second.
 */
package co.belvirex.app.productdetails

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.productdetails.utils.helpers.PDPBlocksStateUpdater
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PDPBlocksStateUpdaterTest {

    @Test
    fun eachChangeBuildsOnTheRowsLeftByTheChangesBefore() {
        val state = MutableLiveData<PDPBlockState>()
        val updater = PDPBlocksStateUpdater()
        // Row order sets the indexes asserted below: gallery at 0, block-1 at 1, block-2 at 2.
        val rows = mutableListOf<PDPBlockViewItem>(
            GalleryViewItem(listOf("a", "b"), 0, true, true, false, false, null),
            CustomBlockViewItem("block-1", "http://127.0.0.1:8730/block", CustomBlockVariables(null, null, "USD", null, "en"), 1f),
            CustomBlockViewItem("block-2", "http://127.0.0.1:8730/block", CustomBlockVariables(null, null, "USD", null, "en"), 1f),
        )
        updater.beginSync(rows, state)

        // Waiting for the first payload before queuing the second ties each wait to one change. It
        // also means state.value ends up holding the second change.
        updater.addToQueue { PDPPayload.FavoriteChanged(true) }
        waitFor { state.value?.payload is PDPPayload.FavoriteChanged }
        updater.addToQueue { PDPPayload.MultiplierChanged("block-2", 2f) }
        waitFor { state.value?.payload is PDPPayload.MultiplierChanged }

        // Only the block that asked is resized, and the favourite set before is kept.
        val last = state.value!!
        // Index 2 is block-2's position in rows, so only that row is reported as changed.
        assertEquals(listOf(2), last.changedBlocks)
        assertTrue((last.blocks[0] as GalleryViewItem).isFavorited)
        // block-1 keeps its starting 1f, while block-2 goes from 1f to the 2f it asked for.
        assertEquals(listOf(1f, 2f), last.blocks.drop(1).map { (it as CustomBlockViewItem).multiplier })
    }

    /**
     * Checks done before its first idle, allows 5 seconds, and advances the looper 20 ms per pass.
     * The final assertTrue turns a timeout into a failed assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
