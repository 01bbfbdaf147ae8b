/*
 * Shows three full-screen introduction images in a pager. Tapping the last image opens the main
 * route if checkHasLogin reports a login, or the login route otherwise, and then closes this
 * screen.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_LOGIN
import com.dalbetor.core.constant.ACTIVITY_APP_MAIN
import com.dalbetor.core.constant.checkHasLogin
import com.dalbetor.core.wrapper.SingleAdapter
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityFirstOpenBinding
import com.dalbetor.zhongjidoctor.databinding.ItemFullscreenImgBinding

class FirstOpenActivity : BaseActivity<ActivityFirstOpenBinding>() {
    private val imgPath = listOf(
        R.mipmap.img_first_open_1,
        R.mipmap.img_first_open_2,
        R.mipmap.img_first_open_3,
    )

    override fun initView(savedInstanceState: Bundle?) {
        val adapter =
            object : SingleAdapter<Any?, ViewDataBinding>(R.layout.item_fullscreen_img) {
                override fun bindData(binding: ViewDataBinding, data: Any?) {
                    // Each item must be an Int resource id from imgPath, and the layout must
                    // inflate ItemFullscreenImgBinding; otherwise the cast throws
                    // ClassCastException.
                    data as Int
                    binding as ItemFullscreenImgBinding
                    Glide.with(binding.ivImg)
                        .asBitmap()
                        .load(data)
                        .into(binding.ivImg)
                }
            }
        b.vpFirstOpen.adapter = adapter
        adapter.refresh(imgPath)
        // Turns off the over-scroll effect on the pager's first child view.
        b.vpFirstOpen.getChildAt(0).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // With three images itemCount is 3, so only position 2 triggers checkLogin.
        adapter.onItemClickListener = { position, _ ->
            if (position == adapter.itemCount - 1) {
                checkLogin()
            }
        }
    }

    private fun checkLogin() {
        if (checkHasLogin()) {
            ARouter.getInstance()
                .build(ACTIVITY_APP_MAIN)
                .navigation(this)
        } else {
            ARouter.getInstance()
                .build(ACTIVITY_APP_LOGIN)
                .navigation(this)
        }
        // Removes this screen from the back stack, so Back from the next screen does not return
        // here.
        finish()
    }

    override fun getContentView(): Int = R.layout.activity_first_open
}
