/*
 * Wraps one drawable in a single-layer LayerDrawable centred horizontally, then sizes it, insets
 * it from the bottom, and sets it as the TabLayout's selected-tab indicator. attachTo and setIcon
 * must run before the other calls, or lateinit access throws.
 */
package com.tellerel.core.uis.o.b

import android.graphics.drawable.*
import android.view.Gravity
import com.google.android.material.tabs.TabLayout

class TabIconStyle {
    private lateinit var tabLayout: TabLayout
    private lateinit var indicator: LayerDrawable

    fun attachTo(tabLayout: TabLayout) { this.tabLayout = tabLayout }
    fun setIcon(icon: Drawable) = apply { indicator = LayerDrawable(arrayOf(icon)).apply { setLayerGravity(0, Gravity.CENTER_HORIZONTAL) } }
    fun setIconWidth(px: Int) = apply { indicator.setLayerWidth(0, px) }
    fun setIconPadding(px: Int) = apply { indicator.setLayerInsetBottom(0, px) }
    fun build() = tabLayout.setSelectedTabIndicator(indicator)
}
