/*
 * Shows each string of the rooms array as a row of a RecyclerView, with one row at a time drawn in
 * the accent colour. Views come from the categories_list layout, and each bind sets the text and
 * tag, picks colours by matching the position against selectedItem and installs a listener that
 * changes selectedItem.
 */
package com.elralin.nyumba.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elralin.nyumba.R

class RoomsAdapter(
    var rooms: Array<String>,
    var context: Context,
) :
    RecyclerView.Adapter<RoomsAdapter.MyViewHolder>() {

    /**
     * NO_POSITION matches no adapter position, so no row is highlighted until a click.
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
        holder.itemView.tag = rooms[position]
        holder.name.text = rooms[position]
        if (selectedItem == position) {
            holder.name.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
            holder.name.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.name.background = null
            holder.name.setTextColor(context.resources.getColor(R.color.grey))
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both rows are rebound: the old one loses its highlight and the new one gains it,
                // while a click on the selected row keeps it selected.
                var prevSelectedItem = selectedItem
                selectedItem = position

                notifyItemChanged(prevSelectedItem)
                notifyItemChanged(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return rooms.size
    }
}
