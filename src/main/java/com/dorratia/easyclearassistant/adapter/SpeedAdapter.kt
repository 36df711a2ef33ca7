/*
 * Lists AppInfoBean rows with a name, an optional icon and a tick toggle, for the app picker in
 * TemperateActivity. The flow matches SoftwareManagerAdapter: setData gives the list and the
 * context, and each tap flips selectStatue and selectedCount. A context that implements
 * SpeedSelectionListener then hears onNoneSelected when the count is zero and onSomeSelected
 * otherwise.
 */
package com.dorratia.easyclearassistant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorratia.easyclearassistant.R
import com.dorratia.easyclearassistant.base.BaseApplication
import com.dorratia.easyclearassistant.bean.AppInfoBean

class SpeedAdapter : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {
    private var context: Context? = null
    private var dataSource  = ArrayList<AppInfoBean>()
    /**
     * Begins at 0 and changes by one per tap. Ticking a row then unticking it gives 1, then 0, so
     * onSomeSelected is reported, then onNoneSelected.
     */
    private var selectedCount = 0

    interface SpeedSelectionListener {
        fun onSomeSelected()
        fun onNoneSelected()
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val item = dataSource[position]
        holder.nameView.text = item.appName

        item.appIcon?.let {
            // A reused holder may still be GONE from an earlier row with no icon, so it is made
            // visible before loading.
            if (holder.appIcon.visibility == View.GONE) {
                holder.appIcon.visibility = View.VISIBLE
            }
            loadIcon(it, holder.appIcon)
        } ?: run {
            holder.appIcon.visibility = View.GONE
        }

        if (item.selectStatue) {
            holder.statusView.setImageResource(R.drawable.selected)
        } else {
            holder.statusView.setImageResource(R.drawable.select)
        }

        // Set again on each bind, so the listener acts on the bean shown now, not on one bound
        // earlier to this holder.
        holder.statusView.setOnClickListener { v ->
            if (v is ImageView) {
                if (item.selectStatue) {
                    item.selectStatue = false
                    v.setImageResource(R.drawable.select)
                    selectedCount--
                } else {
                    item.selectStatue = true
                    v.setImageResource(R.drawable.selected)
                    selectedCount++
                }
            }
            context?.let { ctx ->
                if (selectedCount == 0 && ctx is SpeedSelectionListener) {
                    ctx.onNoneSelected()
                } else if (ctx is SpeedSelectionListener) {
                    ctx.onSomeSelected()
                }
            }
        }
    }

    /**
     * Hands over the items to show and the context that hears the selection callbacks.
     */
    fun setData(context: Context, items: ArrayList<AppInfoBean>) {
        this.context = context
        // The list is kept by reference, not copied; TemperateActivity passes appInfos, so ticks
        // change its beans directly.
        dataSource = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataSource.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder =
        SpeedViewHolder(
            LayoutInflater.from(BaseApplication.instance)
                .inflate(R.layout.adapter_item_speed_phone, parent, false)
        )

    /**
     * Does nothing before setData gives a context; otherwise Glide loads the bytes into the view.
     */
    private fun loadIcon(pic: ByteArray, image: ImageView?) {
        context?.let { ctx ->
            Glide.with(ctx).load(pic).into(image!!)
        }
    }

    inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appIcon: ImageView = itemView.findViewById(R.id.adapter_speed_item_icon)
        val nameView: TextView = itemView.findViewById(R.id.adapter_speed_item_name)
        val statusView: ImageView = itemView.findViewById(R.id.adapter_speed_item_statues)
    }
}
