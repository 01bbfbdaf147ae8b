/*
 * A RecyclerView adapter for plain lists bound through data binding, where subclasses fill each
 * row in bindData. Rows are inflated from one layout and share this adapter as their click
 * listener. The bound position is stored in each row's tag, so a click can look up the item and
 * pass the position and item to onItemClickListener. refresh replaces the whole list, while
 * addData appends and notifies only the inserted range.
 */
package com.dalbetor.core.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class SingleAdapter<T, B : ViewDataBinding>(
    @LayoutRes private val layout: Int
) : RecyclerView.Adapter<SingleAdapter.SingleViewHolder<B>>(), View.OnClickListener {
    var onItemClickListener: ((Int, T) -> Unit)? = null
    private var mData = mutableListOf<T>()

    fun refresh(data: List<T>?) {
        mData.clear()
        if (data.isNullOrEmpty()) notifyDataSetChanged()
        else {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun addData(data: List<T>) {
        // The size is read before adding, so appending 3 items to a list of 5 notifies positions 5
        // to 7.
        val startPosition = mData.size
        if (data.isEmpty()) return
        mData.addAll(data)
        //内部数据增加后通知UI调用 getItemCount方法
        notifyItemRangeInserted(startPosition, data.size)
    }

    fun getItemData(position: Int): T = mData[position]

    fun getData(): MutableList<T> = mData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
            .let {
                it.setOnClickListener(this)
                return@let SingleViewHolder<B>(it)
            }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: SingleViewHolder<B>, position: Int) {
        holder.itemView.tag = position
        bindData(holder.binding, mData[position])
    }

    abstract fun bindData(binding: B, data: T)
    override fun onClick(v: View?) {
        v ?: return
        // This is the position stored by onBindViewHolder.
        val position = v.tag as Int
        val item = mData[position]
        onItemClickListener?.invoke(position, item)
    }

    class SingleViewHolder<B : ViewDataBinding>(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The inflated layout must be a data binding layout, or this assertion throws.
         */
        val binding = DataBindingUtil.bind<B>(view)!!
    }

}
