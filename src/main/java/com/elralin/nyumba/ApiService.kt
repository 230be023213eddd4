package com.elralin.nyumba

import com.elralin.nyumba.constants.Constants
import com.elralin.nyumba.network.ListingsResponse
import com.elralin.nyumba.network.LoginResponse
import com.elralin.nyumba.network.hotels.HotelsResponse
import com.elralin.nyumba.network.houses.HousesResponse
import com.elralin.nyumba.services.DefaultResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The rentals API. Sign-up and login are plain calls with callbacks; the three lists are suspend
 * calls that give the whole response, so a non-2xx status can be told apart.
 */
interface ApiService {

    @FormUrlEncoded
    @POST(Constants.SIGNUP_URL)
    fun createUser(
        @Field("fname") fname: String,
        @Field("lname") lname: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("phone") phone: String
    ): Call<DefaultResponse>

    @FormUrlEncoded
    @POST(Constants.LOGIN_URL)
    fun userLogin(
        @Field("email") email: String,
        @Field("password") password: String
    ): Call<LoginResponse>

    @GET(Constants.LISTINGS_URL)
    suspend fun getListings(): Response<ListingsResponse>

    @GET(Constants.HOUSES_URL)
    suspend fun getHouses(): Response<HousesResponse>

    @GET(Constants.HOTELS_URL)
    suspend fun getHotels(): Response<HotelsResponse>
}
