/*
 * Holds the game detail layout's views, looked up once by id from the root, so a missing id throws
 * during construction; the single View constructor is the one BaseVmDbActivity calls by
 * reflection.
 */
package com.tellerel.core.g

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R

class ActivityGameDetailNewBinding(val root: View) {
    val conTitle: View = root.requireViewById(R.id.conTitle)
    val ivBack: ImageView = root.requireViewById(R.id.ivBack)
    val tab: TabLayout = root.requireViewById(R.id.tab)
    val ivCollect: ImageView = root.requireViewById(R.id.ivCollect)
    val viewPager: ViewPager2 = root.requireViewById(R.id.viewPager)
}
