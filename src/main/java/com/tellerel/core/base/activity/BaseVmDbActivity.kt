/*
 * Inflates the given layout and sets it as content, then uses the subclass's two type arguments to
 * fetch the ViewModel and to build the binding from the root view before initView runs.
 */
package com.tellerel.core.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.*
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
abstract class BaseVmDbActivity<VM : ViewModel, DB : Any>(private val layoutId: Int) : AppCompatActivity() {
    lateinit var viewModel: VM
    lateinit var mDatabind: DB

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = View.inflate(this, layoutId, null)
        setContentView(root)
        // Needs a concrete subclass that extends this class directly with both type arguments
        // fixed; otherwise the cast or the index lookup fails.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        viewModel = ViewModelProvider(this).get(types[0] as Class<VM>)
        mDatabind = (types[1] as Class<DB>).getConstructor(View::class.java).newInstance(root)
        initView(savedInstanceState)
    }
}
