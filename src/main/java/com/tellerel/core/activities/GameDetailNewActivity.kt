/*
 * Shows a game's detail screen: it fetches the tab list for one game id, builds a swipeable pager
 * with one page per enabled entry, and runs a collect/uncollect toggle. initView reads the id and
 * registers a LoadSir wrapper whose retry re-runs the tab request. It then pads the title bar,
 * loads the tabs and binds the listeners. The event-bus observer and the click handler share the
 * collected and shareCode fields. The collect button stays disabled until the first non-empty
 * event arrives, and each successful API call flips the state and redraws the icon.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gushenge.atools.e.StatusBarUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tellerel.core.R
import com.tellerel.core.base.activity.BaseVmDbActivity
import com.tellerel.core.beans.GameFragmentNav
import com.tellerel.core.fragments.CommentFragment
import com.tellerel.core.fragments.GameDealFragment
import com.tellerel.core.fragments.GameServerFragment
import com.tellerel.core.g.ActivityGameDetailNewBinding
import com.tellerel.core.k.GameApi
import com.tellerel.core.l.RequestCallback
import com.tellerel.core.pager.game.gamedetail.BaseGameFragment
import com.tellerel.core.pager.game.gamedetail.GameDetailFragemnt
import com.tellerel.core.pager.game.gamedetail.GameDetailViewModel
import com.tellerel.core.uis.o.b.TabIconStyle
import com.tellerel.core.uis.o.c.TabTextStyleBuilder
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.DimenUtils
import com.tellerel.core.utils.show

class GameDetailNewActivity : BaseVmDbActivity<GameDetailViewModel, ActivityGameDetailNewBinding>(R.layout.activity_game_detail_new) {
    companion object {
        @JvmStatic
        fun start(context: Context, gid:String) {
            context.startActivity(Intent(context, GameDetailNewActivity::class.java).putExtra("gid",gid))
        }
    }

    /**
     * Decides which API a click on the collect button calls, and which icon updateCollectIcon
     * shows.
     */
    var collected = false
    var gid = ""
    /**
     * Holds the value returned by collect, which cancelCollect needs later; it stays empty until
     * an event or a successful collect fills it.
     */
    var shareCode = ""
    /**
     * Assigned in initView before reloadTabs runs, so the tab callback can always use it.
     */
    lateinit var loadSir: LoadService<Any>


    private fun setupTabs() {
        // A code of 0 counts as failure: the message is shown through loadSir and the pager is
        // left untouched, so the retry handler can request again.
        viewModel.getGameTitleNav(gid) {
            if (code==0){
                loadSir.show(message)
                return@getGameTitleNav
            }
            loadSir.showSuccess()

            // Pages keep the order of the response, and only items whose status is exactly the
            // string "true" get one; a status of "1" or "TRUE" is skipped.
            val fragments = arrayListOf<GameFragmentNav>()
            for (item in data) {
                when (item.type) {
                    // 0: 游戏详情
                    // 1: 游戏评论
                    // 2: 游戏开服
                    0 -> {
                        if (item.status == "true"){
                            fragments.add(GameFragmentNav(item.name, GameDetailFragemnt.newInstance(gid)))
                        }
                    }
                    1 -> {
                        if (item.status == "true"){
                            if (!AccountUtils.isLogin()){
                                fragments.add(GameFragmentNav(item.name, CommentFragment()))
                            }
                        }
                    }
                    2 -> {
                        if (item.status == "true"){
                            fragments.add(GameFragmentNav(item.name, GameServerFragment()))
                        }
                    }
                    3 -> {
                        if (item.status == "true"){
                            if (!AccountUtils.isLogin()){
                                fragments.add(GameFragmentNav(item.name, GameDealFragment()))
                            }
                        }
                    }
                    else -> {
                        if (item.status == "true"){
                            if (!AccountUtils.isLogin()){
                                fragments.add(GameFragmentNav(item.name, BaseGameFragment.newInstance(gid)))
                            }
                        }
                    }
                }
            }
            mDatabind.viewPager.apply {
                // OFFSCREEN_PAGE_LIMIT_DEFAULT leaves off-screen page
                // retention to the RecyclerView's own caching instead of keeping a fixed number of
                // neighbours alive.
                offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                // createFragment hands back the instances already built above, indexed by the same
                // positions as fragments.
                adapter = object : FragmentStateAdapter(this@GameDetailNewActivity) {
                    override fun createFragment(position: Int): Fragment = fragments[position].fragment
                    override fun getItemCount(): Int = fragments.size
                }
                // The label of each tab comes from the entry at the same index, so tab and page
                // stay paired.
                TabLayoutMediator(mDatabind.tab, this) { tab, position ->
                    tab.text = fragments[position].name
                }.attach()
            }

            // Posting defers the selection until the tab layout has its tabs. getTabAt(0) returns
            // null on an empty list, and then nothing is selected.
            mDatabind.tab.post{
                mDatabind.tab.getTabAt(0)?.select()
            }

            mDatabind.tab.let {

                TabIconStyle().apply {
                    attachTo(it)
                    // The !! throws if the drawable cannot be loaded.
                    setIcon(ContextCompat.getDrawable(this@GameDetailNewActivity,R.drawable.ic_home_tab)!!)
                        .setIconWidth(DimenUtils.dp(31))
                        .setIconPadding(DimenUtils.dp(7))
                        .build()
                }


                // Unselected tabs show 16-size regular text, and the selected tab shows 18-size
                // bold text.
                TabTextStyleBuilder().apply {
                    attachTo(it)
                    setBold(false)
                        .setSelectedBold(true)
                        .setTextSize(16.0f)
                        .setSelectedTextSize(18.0f)
                        .build()
                }
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes the text "null", because toString on a null String? yields that.
        gid = intent.getStringExtra("gid").toString()

        // LoadSir calls this lambda from its retry state, which rebuilds the tabs through retry
        // and reloadTabs.
        loadSir = LoadSir.getDefault().register(mDatabind.root) {
            retry()
        }
        StatusBarUtils.setLightStatusBar(this, true)
        // Top padding equal to the status bar height keeps the title row below the light status
        // bar.
        StatusBarUtils.setViewPadding(mDatabind.conTitle, 0,StatusBarUtils.getStatusBarHeight(this),0,0)
        reloadTabs()
        mDatabind.ivBack.setOnClickListener{
            finish()
        }
        // Stays disabled until the observer in bindListeners receives a non-empty payload.
        mDatabind.ivCollect.isEnabled = false

        bindListeners()
    }
    private fun bindListeners() {
        // The observation is bound to this activity's lifecycle, so callbacks stop once it is
        // destroyed.
        LiveEventBus.get<String>("game_shoucang")
            .observe(this) { value: String? ->
                if (value != null && value.isNotEmpty()) {
                    mDatabind.ivCollect.isEnabled = true
                    // The payload is "flag,shareCode", for example "1,abc", which means collected
                    // with share code "abc". A value without a comma throws on parts[1] inside
                    // runCatching, so collected is already set but shareCode and the icon stay
                    // unchanged.
                    val parts = value.split(",")
                    runCatching {
                        collected = parts[0] == "1"
                        shareCode = parts[1]
                        updateCollectIcon()
                    }
                }
            }
        mDatabind.ivCollect.setOnClickListener {
            // The current state picks the call: cancel by shareCode when collected, otherwise
            // collect by gid.
            if (collected) {
                // On success, shareCode is kept as it was; only the flag and the icon change.
                GameApi.cancelCollect(shareCode, 0, object : RequestCallback {
                    override fun onError(error: String) {
                        // On failure only a toast is shown, and collected and the icon keep their
                        // previous values.
                        Toast.makeText(this@GameDetailNewActivity, error, Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(data: Any) {
                        collected = false
                        updateCollectIcon()
                    }
                })
            } else {
                GameApi.collect(gid, 0, object : RequestCallback {
                    override fun onSuccess(data: Any) {
                        collected = true
                        // The string form of the response data becomes the code that a later
                        // cancel sends.
                        shareCode = data.toString()
                        updateCollectIcon()
                    }

                    override fun onError(error: String) {
                        Toast.makeText(this@GameDetailNewActivity, error, Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    /**
     * Each call requests the tab list again and, on success, builds a new adapter, mediator and
     * set of tab styles.
     */
    private fun reloadTabs() {
        setupTabs()
    }

    private fun retry() {
        reloadTabs()
    }

    /**
     * Called after every change to collected, so the icon always matches the flag.
     */
    private fun updateCollectIcon() {
        if (collected) {
            mDatabind.ivCollect.setImageResource(R.drawable.ic_game_sc_y)
        } else {
            mDatabind.ivCollect.setImageResource(R.drawable.ic_game_sc)
        }
    }
}
