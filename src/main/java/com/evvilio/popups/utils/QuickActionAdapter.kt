/*
 * Shows SheetItem entries as rows inflated from ms_item_action: onCreateViewHolder wraps each
 * binding in a MyHolder, and onBindViewHolder passes that holder the item at its position to fill
 * icon, name and selected state.
 */
package com.evvilio.popups.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.evvilio.popups.R
import com.evvilio.popups.databinding.MsItemActionBinding

class QuickActionAdapter(private val mContext: Context) :
    BaseQuickAdapter<SheetItem, RecyclerView.ViewHolder>() {

    inner class MyHolder(val binding: MsItemActionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SheetItem) {
            bindViewClickListener(this)
            // A null sheetIcon falls back to resource id 0, which leaves the icon empty.
            binding.ivIcon.setImageResource(item.sheetIcon ?: 0)
            binding.tvName.text = item.showName
            binding.root.isSelected = item.isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The cast holds because ms_item_action's generated binding class is MsItemActionBinding.
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(mContext),
                R.layout.ms_item_action,
                parent, false
            ) as MsItemActionBinding
        return MyHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MyHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyHolder).bind(getItem(position))
    }
}
