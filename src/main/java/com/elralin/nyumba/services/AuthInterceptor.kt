/*
 * Adds a bearer Authorization header to each outgoing request. It reads the token from
 * SessionManager on every call, so a newer login is used without rebuilding the client.
 */
package com.elralin.nyumba.services

import android.content.Context

import com.elralin.nyumba.storage.SessionManager

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(context: Context) : Interceptor {

    var sessionManager =
            SessionManager(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val user : HashMap<String, String?> = sessionManager.fetchUserDetails()
        // With no stored token, the interpolation produces the text "Bearer null", and that header
        // is still sent.
        builder.addHeader("Authorization", "Bearer ${user[SessionManager.AUTH_TOKEN]}")
        return chain.proceed(builder.build())
    }

}
