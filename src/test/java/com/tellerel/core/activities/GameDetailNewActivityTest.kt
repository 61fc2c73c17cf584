/*
 * Robolectric tests that open the game detail screen from a plain activity against a local
 * GameServer. They check the tab count per sign-in state, the back button, the error page and its
 * retry, the detail text, and collect toggling.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.f.UserInfoHolder
import com.tellerel.core.k.GameApi
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.GameServer

@RunWith(RobolectricTestRunner::class)
class GameDetailNewActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server, points GameApi
     * at it and signs out, and no test sees another's collect state or login.
     */
    private val server = GameServer().also { GameApi.baseUrl = it.url; UserInfoHolder.id = "" }

    @After
    fun tearDown() = server.close()

    private fun open(gid: String): GameDetailNewActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameDetailNewActivity.start(from, gid)
        // Builds the activity from the intent that start recorded, then settles so that its
        // network replies arrive.
        return Robolectric.buildActivity(GameDetailNewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get().also { settle() }
    }

    /**
     * GameApi replies from a real thread and posts back to the main looper, so this alternates
     * sleeping with idling that looper, for about 800 ms in all.
     */
    private fun settle() = repeat(40) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /**
     * Clicks collect, waits for the reply, and returns the resource id that the icon was last set
     * from.
     */
    private fun GameDetailNewActivity.tapCollect() = mDatabind.ivCollect.run { performClick(); settle(); shadowOf(drawable).createdFromResId }

    @Test
    fun opensOnePagePerShownTabAndFewerWhenSignedInThenBackCloses() = open("1").run {
        // Game 1 lists six tabs on the server, but Clip has status false, so five show while
        // signed out.
        assertEquals("[Info, Talk, Open, Gift, More]", "${List(mDatabind.tab.tabCount) { mDatabind.tab.getTabAt(it)!!.text }}")
        UserInfoHolder.id = "u1"
        assertEquals(2, open("1").mDatabind.tab.tabCount)
        mDatabind.ivBack.performClick()
        assertTrue(isFinishing)
    }

    @Test
    fun errorPageShowsMessageAndRetries() {
        // Game 9 is unknown, so the server answers code 0 with "Not found", and the error page
        // shows that message.
        assertEquals("Not found", open("9").requireViewById<TextView>(R.id.tvError).text)
        // A stopped server's url refuses connections, so this open fails with an exception message
        // instead of a server reply.
        GameApi.baseUrl = GameServer().apply { close() }.url
        val page = open("2")
        // Pointing back at the live server before tapping the error page lets the retry load game
        // 2's two tabs.
        GameApi.baseUrl = server.url
        page.requireViewById<TextView>(R.id.tvError).performClick()
        settle()
        assertEquals(2, page.mDatabind.tab.tabCount)
    }

    @Test
    fun detailPageSendsCollectFlagThenCollectsUncollectsAndKeepsCollectedWhenCancelFails() = open("2").run {
        // Game 2 starts uncollected: the first page shows its name and intro, and the first tap
        // collects it.
        assertEquals("Keep\nA builder.", (supportFragmentManager.fragments[0].view as TextView).text)
        assertEquals(R.drawable.ic_game_sc_y, tapCollect())
        assertEquals(R.drawable.ic_game_sc, tapCollect())
        // Posting an unknown share code makes the next tap a cancel that the server rejects with
        // "Not found", so the icon stays collected and a toast shows that message.
        LiveEventBus.get<String>("game_shoucang").post("1,unknown")
        assertEquals(R.drawable.ic_game_sc_y, tapCollect())
        assertEquals("Not found", ShadowToast.getTextOfLatestToast())
    }
}
