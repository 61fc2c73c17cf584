/*
 * Replaces each current tab's custom view with a TextView that restyles itself whenever its
 * selection changes. Index 0 of the bold and size arrays holds the unselected style and index 1
 * the selected style, and these default to false and 0f until their setters run.
 */
package com.tellerel.core.uis.o.c

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TabTextStyleBuilder {
    private lateinit var tabLayout: TabLayout
    private val bolds = BooleanArray(2)
    private val sizes = FloatArray(2)

    fun attachTo(tabLayout: TabLayout) { this.tabLayout = tabLayout }
    fun setBold(bold: Boolean) = apply { bolds[0] = bold }
    fun setSelectedBold(bold: Boolean) = apply { bolds[1] = bold }
    fun setTextSize(sp: Float) = apply { sizes[0] = sp }
    fun setSelectedTextSize(sp: Float) = apply { sizes[1] = sp }

    /**
     * Covers only the tabs that exist when build runs, and attachTo must have been called first.
     */
    fun build() = repeat(tabLayout.tabCount) {
        // The text1 id lets TabLayout find this view and write the tab's text into it.
        tabLayout.getTabAt(it)!!.customView = object : TextView(tabLayout.context) {
            override fun setSelected(selected: Boolean) {
                super.setSelected(selected)
                val i = if (selected) 1 else 0
                textSize = sizes[i]
                typeface = if (bolds[i]) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }.apply { id = android.R.id.text1 }
    }
}
