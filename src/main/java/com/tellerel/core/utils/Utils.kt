/*
 * On start, the Application registers ErrorCallback with LoadSir. show switches a load service to
 * that error page and sets its message, isLogin checks for a stored user id, and dp converts units
 * using the system display density.
 */
package com.tellerel.core.utils

import android.app.Application
import android.content.res.Resources
import android.widget.TextView
import com.kingja.loadsir.core.*
import com.tellerel.core.R
import com.tellerel.core.f.UserInfoHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        LoadSir.beginBuilder().addCallback(ErrorCallback()).commit()
    }
}

class ErrorCallback : Callback() {
    override fun onCreateView() = R.layout.layout_error
}

fun LoadService<*>.show(message: String) {
    showCallback(ErrorCallback::class.java)
    loadLayout.requireViewById<TextView>(R.id.tvError).text = message
}

object AccountUtils {
    fun isLogin() = UserInfoHolder.getUserId().isNotEmpty()
}

object DimenUtils {
    /**
     * toInt truncates, so dp(8) at density 2.75 gives 22.
     */
    fun dp(value: Int) = (value * Resources.getSystem().displayMetrics.density).toInt()
}
