/*
 * Loads a game's tab list into an Answer for a caller's block. Shows each tab page as a text view,
 * and fills the detail page with the game's name and intro while posting its collect state and
 * share code on the game_shoucang bus.
 */
package com.tellerel.core.pager.game.gamedetail

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.beans.*
import com.tellerel.core.k.GameApi
import com.tellerel.core.l.RequestCallback
import org.json.JSONArray

class GameDetailViewModel : ViewModel() {
    fun getGameTitleNav(gid: String, block: Answer<List<GameTitleNav>>.() -> Unit) = GameApi.get("nav?gid=$gid", object : RequestCallback {
        // Each row is a [name, type, status] array, so ["Info","0","true"] becomes
        // GameTitleNav("Info", 0, "true"), with getInt parsing the string; the Answer gets code 1
        // and an empty message.
        override fun onSuccess(data: Any) = Answer(1, "", (data as JSONArray).run { List(length()) { getJSONArray(it).run { GameTitleNav(getString(0), getInt(1), getString(2)) } } }).block()
        // Failures reach the same block as code 0 with the error text and an empty list, so the
        // caller handles both cases in one place.
        override fun onError(error: String) = Answer(0, error, listOf<GameTitleNav>()).block()
    })
}

open class BaseGameFragment : Fragment() {
    /**
     * Each page is a TextView showing its own class's simple name, for example CommentFragment;
     * the detail page later overwrites this text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = TextView(context).apply { text = javaClass.simpleName }

    companion object {
        /**
         * Creates a plain BaseGameFragment, not a subclass, that carries the gid argument.
         */
        fun newInstance(gid: String) = BaseGameFragment().apply { arguments = Bundle().apply { putString("gid", gid) } }
    }
}

class GameDetailFragemnt : BaseGameFragment() {
    /**
     * Requires the gid argument set by newInstance. The request starts once the view exists, and a
     * failed reply leaves the class-name text in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = GameApi.get("detail?gid=" + requireArguments().getString("gid"), object : RequestCallback {
        override fun onSuccess(data: Any) = with(data as JSONArray) {
            (view as TextView).text = getString(0) + "\n" + getString(1)
            // Posts "collectedFlag,shareCode": a reply of ["Keep","A builder.",0,"g2"] shows
            // "Keep\nA builder." and posts "0,g2".
            LiveEventBus.get<String>("game_shoucang").post(getString(2) + "," + getString(3))
        }
    })

    companion object {
        fun newInstance(gid: String) = GameDetailFragemnt().apply { arguments = Bundle().apply { putString("gid", gid) } }
    }
}
