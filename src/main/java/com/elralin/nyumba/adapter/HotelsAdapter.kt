/*
 * Shows hotel listings as rows in a RecyclerView and opens a details screen when a row is tapped.
 * onCreateViewHolder inflates the listing_lists row and attaches one click listener per holder.
 * onBindViewHolder fills that holder from the hotel at the given position, and getItemCount sets
 * how many positions RecyclerView will ask for. The hotels object is read by position in both the
 * bind step and the click handler and is never changed here.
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
import com.elralin.nyumba.network.hotels.HotelsResponse

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class HotelsAdapter(private val hotels: HotelsResponse): RecyclerView.Adapter<HotelsAdapter.ViewHolder>() {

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
     * Runs whenever a row scrolls into view or a holder is reused for another position, so every
     * view must be set here; a view left unset would keep the previous hotel's text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //converting response to amount
        var format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // Only the currency is fixed to Ugandan shillings; the device's default locale still
        // decides the grouping separators and where the symbol or code goes.
        format.setCurrency(Currency.getInstance("UGX"))
        // With no required fraction digits, a whole amount such as 250000 prints with grouping
        // only, for example 250,000 in an English locale, rather than with a trailing .00.
        format.minimumFractionDigits = 0

        holder.title.text = hotels[position].title
        holder.category.text = hotels[position].propertyCategory
        holder.locality.text = hotels[position].locality
        holder.amount.text = format.format(hotels[position].amount)
        holder.totalrooms.text = hotels[position].roomNumbers
        holder.totalbeds.text = hotels[position].bedNumbers
        holder.totalbaths.text = hotels[position].bathroomNumbers
        holder.parking.text = hotels[position].parking
        holder.rooms.text = hotels[position].roomNumbers
        // Glide binds the request to this ImageView, so a recycled holder's earlier load is
        // replaced instead of finishing on the wrong row; centerInside shrinks the image to fit
        // without cropping.
        Glide.with(holder.photo).load(hotels[position].listingImage).centerInside().into(holder.photo)
    }

    /**
     * Called only when RecyclerView needs a new holder, not once per position, so the listener set
     * here serves every hotel this holder shows later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.listing_lists,parent,false)
        val viewHolder = ViewHolder(view)
        view.setOnClickListener {

            val intent = Intent(parent.context, ListingDetailsActivity::class.java)

            // The position is read when the tap happens instead of being captured at creation,
            // because by then the holder may have been rebound to a different hotel.
            val title = hotels[viewHolder.adapterPosition].title
            val availableBy = hotels[viewHolder.adapterPosition].availableBy
            val baths = hotels[viewHolder.adapterPosition].bathroomNumbers
            val beds = hotels[viewHolder.adapterPosition].bedNumbers
            val rooms = hotels[viewHolder.adapterPosition].roomNumbers
            val city = hotels[viewHolder.adapterPosition].city
            val currency = hotels[viewHolder.adapterPosition].currency
            val description = hotels[viewHolder.adapterPosition].description
            val features = hotels[viewHolder.adapterPosition].features
            val furnishing = hotels[viewHolder.adapterPosition].furnishing
            val suitable = hotels[viewHolder.adapterPosition].suitableFor
            val year = hotels[viewHolder.adapterPosition].yearBuilt
            val id = hotels[viewHolder.adapterPosition].propertyId
            val stay = hotels[viewHolder.adapterPosition].minStay
            val suitid = hotels[viewHolder.adapterPosition].suitableFor
            val parties = hotels[viewHolder.adapterPosition].partiesAllowed
            val smoking = hotels[viewHolder.adapterPosition].smokingAllowed
            val phone = hotels[viewHolder.adapterPosition].phone
            val gated = hotels[viewHolder.adapterPosition].gated
            val askari = hotels[viewHolder.adapterPosition].title
            val amount = hotels[viewHolder.adapterPosition].amount
            val propType = hotels[viewHolder.adapterPosition].propertyCategory
            val address = hotels[viewHolder.adapterPosition].locality
            val image1 = hotels[viewHolder.adapterPosition].listingImage
            val image2 = hotels[viewHolder.adapterPosition].listingImage2
            val image3 = hotels[viewHolder.adapterPosition].listingImage3
            val image4 = hotels[viewHolder.adapterPosition].listingImage4
            val image5 = hotels[viewHolder.adapterPosition].listingImage5

            // These string keys are the contract with ListingDetailsActivity, which must read each
            // value back under the same key and type.
            intent.putExtra("Title", title)
            intent.putExtra("Available", availableBy)
            intent.putExtra("Baths", baths)
            intent.putExtra("Beds", beds)
            intent.putExtra("Rooms", rooms)
            intent.putExtra("City", city)
            intent.putExtra("Currency", currency)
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

            parent.context.startActivity(intent)
        }

        return viewHolder
    }

    /**
     * An empty hotels gives zero rows, so neither binding nor the click handler ever indexes into
     * it.
     */
    override fun getItemCount(): Int  = hotels.size
}
