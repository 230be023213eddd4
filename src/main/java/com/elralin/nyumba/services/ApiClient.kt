/*
 * Builds and caches one Retrofit-backed ApiService per ApiClient instance. The first getApiService
 * call creates a lenient Gson converter, an OkHttp client with the connectivity and auth
 * interceptors, and the Retrofit instance. Later calls return the cached service and ignore the
 * context they pass.
 */
package com.elralin.nyumba.services

import android.content.Context

import com.google.gson.GsonBuilder
import com.elralin.nyumba.ApiService
import com.elralin.nyumba.constants.Constants

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    /**
     * Null until the first getApiService call, then reused for the life of this ApiClient.
     */
    private var apiService: ApiService? = null

    fun getApiService(context: Context): ApiService {
        if (apiService == null) {
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val retrofit = Retrofit.Builder()
                    .baseUrl(Constants.apiBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okhttpClient(context))
                    .build()

            apiService = retrofit.create(ApiService::class.java)
        }

        // Non-null here because the branch above assigns it whenever it was missing.
        return apiService!!
    }

    //okhttp3
    private fun okhttpClient(context: Context) : OkHttpClient {
        // Interceptors run in the order added, so the connectivity check happens before the
        // Authorization header is set.
        return OkHttpClient.Builder().addInterceptor(NetworkInteceptor(context))
                .addInterceptor(AuthInterceptor(context))
                .build()
    }
}
