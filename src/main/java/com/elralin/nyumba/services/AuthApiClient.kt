package com.elralin.nyumba.services

import android.os.Handler
import android.os.Looper

import com.elralin.nyumba.ApiService
import com.elralin.nyumba.constants.Constants

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The service for sign-up and login. It has no Context, so unlike ApiClient it adds no
 * interceptors: no token is sent before one exists.
 */
object AuthApiClient {

    private val apiService: ApiService by lazy {
        val mainThread = Handler(Looper.getMainLooper())
        Retrofit.Builder()
            .baseUrl(Constants.apiBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            // Callbacks change views, so they are run on the main thread.
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(ApiService::class.java)
    }

    fun getInstance(): ApiService = apiService
}
