/*
 * Checks which settings blocks DashboardBlocksViewMapper keeps for a tab. A fake repository feeds
 * it a fixed list: it is built on the real DashboardBlocksRepository with only getAllKnownBlocks
 * replaced. The shop's Access flag is set through the global BelvirexConfiguration and cleared
 * after each test.
 */
package co.belvirex.app.main.dashboard

import co.belvirex.app.main.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepository
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.models.app.Access
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.datamodel.models.remote.belvirex.SettingsBlock
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType.COUNTDOWN_TIMER
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType.CUSTOM
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType.SHOPPABLE_INSTAGRAM
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType.WEBVIEW
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DashboardBlocksViewMapperTest {

    @After
    fun clearApp() = BelvirexConfiguration.setApp(null)

    @Test
    fun customBlocksNeedTheShopsAccessWhileEndedCountdownsAndPhotoBlocksWithoutAFeedAreLeftOut() = runBlocking {
        val hour = 3_600_000L
        val blocks = listOf(
            block(CUSTOM), block(COUNTDOWN_TIMER, Date(System.currentTimeMillis() - hour)),
            block(COUNTDOWN_TIMER, Date(System.currentTimeMillis() + hour)), block(SHOPPABLE_INSTAGRAM), block(WEBVIEW)
        )

        // Without customBlocksPhase1, CUSTOM is dropped. So are the countdown that ended an hour
        // ago and SHOPPABLE_INSTAGRAM, for which no feed is given. The future countdown and
        // WEBVIEW stay, in input order.
        assertEquals(listOf(COUNTDOWN_TIMER, WEBVIEW), mapper(blocks, customBlocks = false).map("Home").map { it.type })
        // Turning the flag on only brings CUSTOM back, at its input position.
        assertEquals(listOf(CUSTOM, COUNTDOWN_TIMER, WEBVIEW), mapper(blocks, customBlocks = true).map("Home").map { it.type })
    }

    private fun mapper(blocks: List<SettingsBlock>, customBlocks: Boolean): DashboardBlocksViewMapper {
        // Installs an App whose only set part is Access, before the repository that reads
        // BelvirexConfiguration is built.
        BelvirexConfiguration.setApp(App(null, null, null, null, null, null, null, false, Access(customBlocksPhase1 = customBlocks)))
        // Every other member is delegated to the real repository, so only the block list is fixed.
        val repository = object : DashboardBlocksRepositoryInterface by DashboardBlocksRepository(BelvirexConfiguration) {
            override fun getAllKnownBlocks(multiBlockName: String?) = blocks
        }
        return DashboardBlocksViewMapper(dashboardBlocksRepository = repository)
    }

    /**
     * Each block's id is its type name and its source is a local address; countdownDate stays null
     * unless given.
     */
    private fun block(type: DashboardBlockType, countdownDate: Date? = null) =
        SettingsBlock(rawType = type, id = type.name, source = "http://127.0.0.1:8730/blocks/${type.name}", countdownDate = countdownDate)
}
