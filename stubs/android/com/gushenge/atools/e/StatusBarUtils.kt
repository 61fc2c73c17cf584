// Stand-in for the status-bar helpers of com.gushenge.atools.
package com.gushenge.atools.e

import android.app.Activity
import android.content.Context
import android.view.View

object StatusBarUtils {
    @Suppress("DEPRECATION")
    fun setLightStatusBar(activity: Activity, light: Boolean) { activity.window.decorView.systemUiVisibility = if (light) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0 }
    fun setViewPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPadding(left, top, right, bottom)
    fun getStatusBarHeight(context: Context) = context.resources.run { getDimensionPixelSize(getIdentifier("status_bar_height", "dimen", "android")) }
}
