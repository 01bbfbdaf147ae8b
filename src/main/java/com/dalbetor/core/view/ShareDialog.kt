/*
 * Shows a bottom-anchored dialog with one entry per ShareType constant and hands the ShareBean
 * from the arguments to WeChatShare when an entry is tapped. The bean is stored as a parcelable
 * under share_bean and read back in onCreate. The activity captured in onAttach is used for
 * sizing, toasts and sharing.
 */
package com.dalbetor.core.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dalbetor.core.R
import com.dalbetor.core.constant.toast
import com.dalbetor.core.databinding.DialogShareBinding
import com.dalbetor.core.databinding.ItemShareBinding
import com.dalbetor.core.entity.ShareBean
import com.dalbetor.core.entity.ShareType
import com.dalbetor.core.util.DensityUtil
import com.dalbetor.core.wrapper.SingleAdapter
import com.dalbetor.core.wrapper.WeChatShare

class ShareDialog : DialogFragment() {
    private lateinit var b: DialogShareBinding
    private lateinit var parent: FragmentActivity
    private var bean: ShareBean? = null

    /**
     * Putting the parcelable after assigning arguments still works, because arguments refers to
     * the same Bundle object.
     */
    fun newInstance(shareBean: ShareBean): ShareDialog {
        val dialog = ShareDialog()
        val bundle = Bundle()
        dialog.arguments = bundle
        bundle.putParcelable("share_bean", shareBean)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onStart and shareClick read parent, so it has to be set here first; reading this
        // lateinit before attach throws.
        parent = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        setStyle(STYLE_NORMAL, R.style.BottomDialog)
        bean = arguments?.getParcelable("share_bean")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // b must be assigned before initRecycler, which reads b.rvShare.
        b = DataBindingUtil.inflate(inflater, R.layout.dialog_share, container, false)
        initRecycler()
        return b.root
    }

    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        // Integer math: a 1080 px wide screen gives 1080 * 8 / 10 = 864 px.
        attributes?.width = DensityUtil.getScreenWidth(parent) * 8 / 10
        attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attributes
    }

    private fun initRecycler() {
        val adapter = object : SingleAdapter<ShareType, ItemShareBinding>(R.layout.item_share) {
            override fun bindData(binding: ItemShareBinding, data: ShareType) {
                binding.tvName.text = data.text
                binding.ivIcon.setImageResource(data.icon)
            }
        }
        b.rvShare.adapter = adapter
        adapter.refresh(ShareType.values().toList())
        adapter.onItemClickListener = { _, data ->
            shareClick(data)
        }
    }

    private fun shareClick(data: ShareType) {
        // Without a bean the user only sees a toast. After this check bean!! holds, since the
        // shown code sets bean only in onCreate.
        bean ?: let {
            toast("分享内容为空", parent)
            return
        }
        when (data) {
            // WX passes true and PYQ passes false as the last argument; the calls are otherwise
            // identical.
            ShareType.WX -> WeChatShare.shareWebPage(parent, bean!!, true)
            ShareType.PYQ -> WeChatShare.shareWebPage(parent, bean!!, false)
        }
    }
}
