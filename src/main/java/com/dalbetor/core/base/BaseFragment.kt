/*
 * Base fragment that inflates its data-binding layout into b in onCreateView. Once the view
 * exists, it runs initImmersionBar and then initView, in that order. b is unset until onCreateView
 * runs.
 */
package com.dalbetor.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<T : ViewDataBinding> : Fragment() {

    lateinit var b: T

    abstract fun getLayout(): Int

    abstract fun initView(view: View)

    open fun initImmersionBar() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container, because the fragment manager adds the returned root itself.
        b = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        initView(view)
    }
}
