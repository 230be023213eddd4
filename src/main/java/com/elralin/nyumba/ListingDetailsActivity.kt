/*
 * Fills the details screen from the Intent extras that a tapped list row sends: the title, a
 * formatted amount, the address joined with the city, fourteen labelled text rows and five images.
 * Every value is read straight from the extras, so the extra keys used here must match the ones
 * the adapters put in. Nothing is fetched from the network.
 */
package com.elralin.nyumba

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Shows the listing that a tapped row put in the extras (the keys the adapters use).
 */
class ListingDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listing_details)

        title = intent.getStringExtra("Title")
        // The amount is formatted as the lists format it.
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // The currency is set to shillings with no minimum fraction digits, so a whole amount such
        // as 250000 prints without a decimal part, grouped the way the device locale groups
        // digits.
        format.setCurrency(Currency.getInstance("UGX"))
        format.minimumFractionDigits = 0
        findViewById<TextView>(R.id.details_title).text = intent.getStringExtra("Title")
        // Amount is read as an Int extra. When it is absent, 0 is shown, formatted the same way.
        findViewById<TextView>(R.id.details_amount).text = format.format(intent.getIntExtra("Amount", 0))
        findViewById<TextView>(R.id.details_address).text =
            "${intent.getStringExtra("Address")}, ${intent.getStringExtra("City")}"

        // Each entry is (view id, label shown before the colon, extra key). The label and the key
        // differ for several rows: for example, the row labelled Minimum stay reads the MinStay
        // extra.
        val details = listOf(
            Triple(R.id.details_type, "Type", "Type"),
            Triple(R.id.details_rooms, "Rooms", "Rooms"),
            Triple(R.id.details_beds, "Beds", "Beds"),
            Triple(R.id.details_baths, "Baths", "Baths"),
            Triple(R.id.details_description, "Description", "Description"),
            Triple(R.id.details_features, "Features", "Features"),
            Triple(R.id.details_furnishing, "Furnishing", "Furnishing"),
            Triple(R.id.details_suitable, "Suitable for", "Suitable"),
            Triple(R.id.details_year, "Year built", "Year"),
            Triple(R.id.details_minstay, "Minimum stay", "MinStay"),
            Triple(R.id.details_parties, "Parties allowed", "PartiesAllowed"),
            Triple(R.id.details_smoking, "Smoking allowed", "SmokingAllowed"),
            Triple(R.id.details_gated, "Gated", "Gated"),
            Triple(R.id.details_phone, "Phone", "Phone")
        )
        for ((id, label, key) in details) {
            // Every row reads as label, colon, value; for example, a Rooms extra of "2" shows
            // Rooms: 2.
            findViewById<TextView>(id).text = "$label: ${intent.getStringExtra(key)}"
        }

        // The first image's key is Image with no number; the other four keys are numbered 2 to 5.
        val images = listOf(
            R.id.details_image1 to "Image",
            R.id.details_image2 to "Image2",
            R.id.details_image3 to "Image3",
            R.id.details_image4 to "Image4",
            R.id.details_image5 to "Image5"
        )
        for ((id, key) in images) {
            val image = findViewById<ImageView>(id)
            // centerInside fits each picture inside its view without cropping it.
            Glide.with(this).load(intent.getStringExtra(key)).centerInside().into(image)
        }
    }
}
