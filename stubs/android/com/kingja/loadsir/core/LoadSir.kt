// Stand-in for LoadSir (com.kingja.loadsir): a frame in a view's place, whose callback pages cover it.
package com.kingja.loadsir.core

import android.view.*
import android.widget.FrameLayout

abstract class Callback {
    abstract fun onCreateView(): Int

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}

object LoadSir {
    private val callbacks = mutableListOf<Callback>()

    fun getDefault() = this
    fun beginBuilder() = this
    fun addCallback(callback: Callback) = apply { callbacks += callback }
    fun commit() {}
    /**
     * Only a View target works in this stub; the real LoadSir also accepts an Activity, which this
     * cast rejects.
     */
    fun register(target: Any, listener: Callback.OnReloadListener) = LoadService<Any>(target as View, callbacks, listener)
}

class LoadService<T>(target: View, callbacks: List<Callback>, listener: Callback.OnReloadListener) : FrameLayout(target.context) {
    private val pages = callbacks.associate { it.javaClass to inflate(context, it.onCreateView(), null).apply { setOnClickListener(listener::onReload) } }
    val loadLayout get() = this

    init {
        (target.parent as ViewGroup).run {
            addView(this@LoadService, indexOfChild(target), target.layoutParams)
            removeView(target)
        }
        addView(target)
    }

    fun showCallback(type: Class<out Callback>) = showSuccess().also { addView(pages[type]) }
    fun showSuccess() = removeViews(1, childCount - 1)
}
