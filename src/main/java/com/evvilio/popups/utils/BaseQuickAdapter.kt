package com.evvilio.popups.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items; a row bound with bindViewClickListener reports its clicks, with the
 * row's position, to onItemClickListener.
 */
abstract class BaseQuickAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)? = null

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    protected fun bindViewClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(this, view, position)
            }
        }
    }
}
