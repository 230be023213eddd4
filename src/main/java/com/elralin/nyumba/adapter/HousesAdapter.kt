/*
 * Turns a list of house items into listing rows and sends a tapped house's details to
 * ListingDetailsActivity. Holders are created once with a click listener and then bound by
 * position each time they are reused. The click handler re-reads the houses list at the holder's
 * current position, so that list is the only state the three overrides share.
 */
package com.elralin.nyumba.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elralin.nyumba.ListingDetailsActivity
import com.elralin.nyumba.R
import com.elralin.nyumba.network.houses.HousesResponseItem

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Adapter over house-shaped items (a HousesResponse, or the latest listings) with the same row
 * layout, extra keys and target activity as HotelsAdapter.
 */
class HousesAdapter(private val houses: List<HousesResponseItem>): RecyclerView.Adapter<HousesAdapter.ViewHolder>() {

   /**
    * Child views are looked up once per inflated row; because one holder later shows many houses,
    * every reference here must be rewritten on each bind.
    */
   class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

       val amount: TextView = itemView.findViewById(R.id.listingamount)
       val photo: ImageView = itemView.findViewById(R.id.listingimage)
       val title: TextView = itemView.findViewById(R.id.title_text)
       val locality: TextView = itemView.findViewById(R.id.listinglocality)
       val category: TextView = itemView.findViewById(R.id.category)
       val totalrooms:TextView = itemView.findViewById(R.id.totalrooms)
       val totalbeds:TextView = itemView.findViewById(R.id.totalbeds)
       val totalbaths:TextView = itemView.findViewById(R.id.bathrooms)
       val parking:TextView = itemView.findViewById(R.id.parking)
       val rooms:TextView = itemView.findViewById(R.id.totalrooms)

   }

    /**
     * RecyclerView only asks for positions below getItemCount, so each houses[position] lookup
     * here stays within the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //converting response to amount
        var format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // The currency code stays fixed while the device locale picks the separators, so the same
        // amount may show as 250,000 or 250.000 depending on settings.
        format.setCurrency(Currency.getInstance("UGX"))
        // Zero minimum fraction digits lets a whole shilling amount print with no decimal part.
        format.minimumFractionDigits = 0

        holder.title.text = houses[position].title
        // The row's category label comes from propertyType, while the click handler sends
        // propertyCategory under "Type", so the list row and the details screen can show different
        // category values for the same house.
        holder.category.text = houses[position].propertyType
        holder.locality.text = houses[position].locality
        holder.amount.text = format.format(houses[position].amount)
        holder.totalrooms.text = houses[position].roomNumbers
        holder.totalbeds.text = houses[position].bedNumbers
        holder.totalbaths.text = houses[position].bathroomNumbers
        holder.parking.text = houses[position].parking
        holder.rooms.text = houses[position].roomNumbers
        // Binding a reused holder starts a new Glide load into the same ImageView, which replaces
        // any load still pending for the previous house.
        Glide.with(holder.photo).load(houses[position].listingImage).centerInside().into(holder.photo)
    }

    /**
     * The listener added here lives as long as the holder, so it must not keep a position or item;
     * it looks both up through adapterPosition when tapped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.listing_lists,parent,false)
        val viewHolder = ViewHolder(view)
        view.setOnClickListener {

            val intent = Intent(parent.context, ListingDetailsActivity::class.java)

            val title = houses[viewHolder.adapterPosition].title
            val availableBy = houses[viewHolder.adapterPosition].availableBy
            val baths = houses[viewHolder.adapterPosition].bathroomNumbers
            val beds = houses[viewHolder.adapterPosition].bedNumbers
            val rooms = houses[viewHolder.adapterPosition].roomNumbers
            // This adapter never sends a "Currency" extra, so the details screen receives none for
            // houses.
            val city = houses[viewHolder.adapterPosition].city
            val description = houses[viewHolder.adapterPosition].description
            val features = houses[viewHolder.adapterPosition].features
            val furnishing = houses[viewHolder.adapterPosition].furnishing
            val suitable = houses[viewHolder.adapterPosition].suitableFor
            val year = houses[viewHolder.adapterPosition].yearBuilt
            val id = houses[viewHolder.adapterPosition].propertyId
            val stay = houses[viewHolder.adapterPosition].minStay
            val suitid = houses[viewHolder.adapterPosition].suitableFor
            val parties = houses[viewHolder.adapterPosition].partiesAllowed
            val smoking = houses[viewHolder.adapterPosition].smokingAllowed
            val phone = houses[viewHolder.adapterPosition].phone
            val gated = houses[viewHolder.adapterPosition].gated
            val askari = houses[viewHolder.adapterPosition].title
            val amount = houses[viewHolder.adapterPosition].amount
            val propType = houses[viewHolder.adapterPosition].propertyCategory
            val address = houses[viewHolder.adapterPosition].locality
            val image1 = houses[viewHolder.adapterPosition].listingImage
            val image2 = houses[viewHolder.adapterPosition].listingImage2
            val image3 = houses[viewHolder.adapterPosition].listingImage3
            val image4 = houses[viewHolder.adapterPosition].listingImage4
            val image5 = houses[viewHolder.adapterPosition].listingImage5

            // ListingDetailsActivity finds each value only by its key, so a key renamed here must
            // be renamed where that screen reads it.
            intent.putExtra("Title", title)
            intent.putExtra("Available", availableBy)
            intent.putExtra("Baths", baths)
            intent.putExtra("Beds", beds)
            intent.putExtra("Rooms", rooms)
            intent.putExtra("City", city)
            intent.putExtra("Description", description)
            intent.putExtra("Features", features)
            intent.putExtra("Furnishing", furnishing)
            intent.putExtra("Suitable", suitable)
            intent.putExtra("Year", year)
            intent.putExtra("Amount", amount)
            intent.putExtra("Type", propType)
            intent.putExtra("Address", address)
            intent.putExtra("Id", id)
            intent.putExtra("PartiesAllowed", parties)
            intent.putExtra("SmokingAllowed", smoking)
            intent.putExtra("Gated", gated)
            intent.putExtra("Askari", askari)
            intent.putExtra("Suitable", suitid)
            intent.putExtra("Phone", phone)
            intent.putExtra("MinStay", stay)
            intent.putExtra("Image", image1)
            intent.putExtra("Image2", image2)
            intent.putExtra("Image3", image3)
            intent.putExtra("Image4", image4)
            intent.putExtra("Image5", image5)

            // The details screen is started from the context the RecyclerView was created with.
            parent.context.startActivity(intent)
        }

        return viewHolder
    }

    /**
     * With an empty list RecyclerView creates no rows, so neither onBindViewHolder nor the click
     * handler runs.
     */
    override fun getItemCount(): Int  = houses.size
}
