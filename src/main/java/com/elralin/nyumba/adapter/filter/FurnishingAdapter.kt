/*
 * Lists the strings of the furnishing array as rows in a RecyclerView and keeps at most one row
 * highlighted. onBindViewHolder fills each inflated categories_list row and colours it by
 * comparing its position with selectedItem, and the click listener it attaches moves selectedItem
 * and rebinds the old and new rows.
 */
package com.elralin.nyumba.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elralin.nyumba.R

class FurnishingAdapter(
    var furnishing: Array<String>,
    var context: Context,
) :
    RecyclerView.Adapter<FurnishingAdapter.MyViewHolder>() {

    /**
     * NO_POSITION means nothing is selected yet. It matches no position, so no row starts
     * highlighted.
     */
    private var selectedItem = RecyclerView.NO_POSITION

    companion object {
        private const val lastClickedPosition = -1
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView

        init {
            name = view.findViewById(R.id.name)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.categories_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // set clicking states to buttons
        holder.itemView.tag = furnishing[position]
        holder.name.text = furnishing[position]
        if (selectedItem == position) {
            holder.name.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
            holder.name.setTextColor(context.resources.getColor(R.color.white))
        } else {
            // Recycled views may still carry the accent look, so this branch clears the background
            // and resets the text colour.
            holder.name.background = null
            holder.name.setTextColor(context.resources.getColor(R.color.grey))
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With row 2 selected, a click on row 5 sets selectedItem to 5 and rebinds rows 2
                // and 5, so row 2 turns grey and row 5 takes the accent.
                var prevSelectedItem = selectedItem
                selectedItem = position

                notifyItemChanged(prevSelectedItem)
                notifyItemChanged(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return furnishing.size
    }
}
