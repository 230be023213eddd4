/*
 * Holds one listing record decoded by Gson from a JSON response. Each @SerializedName value must
 * match the server's snake_case key exactly, spelling included, while unannotated properties bind
 * to keys of the same name. Most fields are plain strings, so values that look numeric or boolean
 * reach callers unparsed.
 */
package com.elralin.nyumba.network.hotels

import com.google.gson.annotations.SerializedName

/**
 * For example, "bed_numbers": "3" becomes bedNumbers "3", while amount alone is an Int, so
 * "amount": 2500 arrives as 2500. negotiable and otherAmentities are Any, so Gson keeps whatever
 * JSON type arrives: a string, a Double for numbers, a list or a map.
 */
data class HotelsResponseItem(
    val address: String,
    val amount: Int,
    @SerializedName("available_by")
    val availableBy: String,
    @SerializedName("bathroom_numbers")
    val bathroomNumbers: String,
    @SerializedName("bed_numbers")
    val bedNumbers: String,
    val city: String,
    @SerializedName("created_at")
    val createdAt: String,
    val currency: String,
    val description: String,
    val features: String,
    val furnishing: String,
    val gated: String,
    val id: String,
    @SerializedName("included_bills")
    val includedBills: String,
    @SerializedName("listing_by")
    val listingBy: String,
    @SerializedName("listing_image")
    val listingImage: String,
    @SerializedName("listing_image2")
    val listingImage2: String,
    @SerializedName("listing_image3")
    val listingImage3: String,
    @SerializedName("listing_image4")
    val listingImage4: String,
    @SerializedName("listing_image5")
    val listingImage5: String,
    @SerializedName("listing_status")
    val listingStatus: String,
    val locality: String,
    @SerializedName("min_stay")
    val minStay: String,
    val negotiable: Any,
    @SerializedName("other_amentities")
    val otherAmentities: Any,
    val parking: String,
    @SerializedName("parties_allowed")
    val partiesAllowed: String,
    val phone: String,
    @SerializedName("property_category")
    val propertyCategory: String,
    @SerializedName("property_id")
    val propertyId: String,
    @SerializedName("property_type")
    val propertyType: String,
    @SerializedName("room_numbers")
    val roomNumbers: String,
    @SerializedName("smoking_allowed")
    val smokingAllowed: String,
    @SerializedName("suitable_for")
    val suitableFor: String,
    val title: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("year_built")
    val yearBuilt: String
)
