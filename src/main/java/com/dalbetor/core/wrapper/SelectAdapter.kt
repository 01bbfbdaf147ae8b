/*
 * A RecyclerView adapter for items that carry a selected flag, working in single-select or
 * multi-select mode. Every inflated row uses this adapter as its click listener. onBindViewHolder
 * stores the row position in the view tag, and onClick reads it back to report the click and
 * update selection. refresh replaces the list, addData appends to it, and changeSelect moves a
 * single selection from code.
 */
package com.dalbetor.core.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dalbetor.core.entity.SelectedBean

abstract class SelectAdapter<T : SelectedBean, B : ViewDataBinding>(
    @LayoutRes private val layout: Int,
    private var singleSelect: Boolean
) : RecyclerView.Adapter<SelectAdapter.SelectedViewHolder<B>>(), View.OnClickListener {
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
        val startPosition = mData.size
        if (data.isEmpty()) return
        mData.addAll(data)
        //内部数据增加后通知UI调用 getItemCount方法
        notifyItemRangeInserted(startPosition, data.size)
    }

    fun getItemData(position: Int): T = mData[position]

    fun getData(): MutableList<T> = mData

    fun getSelectedData(): T? = mData.find { it.selected }

    fun changeSelect(position: Int) {
        // This is the index of the first selected item, or -1 when none is selected, in which case
        // only the new item gets marked.
        val select = mData.indexOfFirst { it.selected }
        if (position == select) return

        mData[position].selected = true
        notifyItemChanged(position)
        if (select != -1) {
            mData[select].selected = false
            notifyItemChanged(select)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
            .let {
                it.setOnClickListener(this)
                return@let SelectedViewHolder<B>(it)
            }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: SelectedViewHolder<B>, position: Int) {
        // The shared click listener reads this tag to find which row was clicked.
        holder.itemView.tag = position
        bindData(holder.binding, mData[position])
    }

    abstract fun bindData(binding: B, data: T)
    override fun onClick(v: View?) {
        v ?: return
        val position = v.tag as Int
        val item = mData[position]
        onItemClickListener?.invoke(position, item)
        // In single mode every selected item is cleared before this one is marked. For example,
        // with item 2 selected, clicking item 4 deselects 2 and selects 4. Clicking an item that
        // is already selected changes nothing.
        if (singleSelect && !item.selected) {
            for (index in mData.indices) {
                if (mData[index].selected) mData[index].selected = false
                notifyItemChanged(index)
            }
            item.selected = true
            notifyItemChanged(position)
        } else if (!singleSelect) {
            item.selected = !item.selected
            notifyItemChanged(position)
        }
    }

    class SelectedViewHolder<B : ViewDataBinding>(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The layout must be a data binding layout for this non-null assertion to hold.
         */
        val binding = DataBindingUtil.bind<B>(view)!!
    }

}
