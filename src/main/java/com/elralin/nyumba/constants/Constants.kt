package com.elralin.nyumba.constants

object Constants {
    /**
     * The base ends with a slash and the paths below have no leading slash.
     */
    const val BASE_URL = "https://www.rentals.example/api/"
    const val LOGIN_URL = "auth/login"
    const val SIGNUP_URL = "user/createuser"
    const val LISTINGS_URL = "listings"
    const val HOUSES_URL = "houses"
    const val HOTELS_URL = "hotels"
    const val SUBMIT_LISTING_URL = "https://www.homefinder.example/listings/submit"

    /**
     * The API base address that Retrofit is built on: the setting "nyumba.api.url" (a system
     * property), else BASE_URL.
     */
    fun apiBaseUrl(): String = System.getProperty("nyumba.api.url", BASE_URL)
}
