/*
 * Checks connectivity before each request continues down the OkHttp chain. It first asks
 * ConnectivityManager whether the active network uses Wi-Fi or cellular transport. On Android M
 * and later it uses the capabilities API, and on earlier versions it uses NetworkInfo. Only if
 * that check fails does it try a short TCP connect to a probe address. When both checks fail, it
 * opens NoConnectionActivity as a fresh task but still forwards the request.
 */
package com.elralin.nyumba.services

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import com.elralin.nyumba.NoConnectionActivity

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import okhttp3.Interceptor
import okhttp3.Response

class NetworkInteceptor (private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Short-circuit: the socket probe runs only when the system reports no Wi-Fi or cellular
        // network, so a connected device skips the blocking connect.
        if (!isConnectionOn() && !isInternetAvailable()) {
            disconnected()
        }
        // Reached in every case, including after disconnected(). The request is not cancelled
        // here, so it then succeeds or fails on its own.
        return chain.proceed(chain.request())
    }

    private fun isConnectionOn(): Boolean {
        val connMgr = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            return postAndroidMInternetCheck(connMgr)
        }
        return preAndroidMInternetCheck(connMgr)
    }

    private fun preAndroidMInternetCheck(connectivityManager: ConnectivityManager): Boolean {
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, or any type other than Wi-Fi or mobile (for example Ethernet),
        // counts as not connected.
        if (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)) {
            return true
        }
        return false

    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun postAndroidMInternetCheck(connectivityManager: ConnectivityManager): Boolean {
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Null capabilities count as no connection, as does a network with neither transport.
        if (networkCapabilities != null &&
            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
        ) {
            return true
        }
        return false
    }

    private fun isInternetAvailable(): Boolean {
        try {
            val socket = Socket()
            // The settings "nyumba.check.host" and "nyumba.check.port" point the check elsewhere.
            val socketAddress = InetSocketAddress(
                System.getProperty("nyumba.check.host", "8.8.8.8"),
                Integer.getInteger("nyumba.check.port", 53)
            )

            // Blocks the calling thread for at most 100 ms. A timeout or refusal throws an
            // IOException, so the method returns false.
            socket.connect(socketAddress, 100)
            socket.close()
            return true
        } catch (e: IOException) {
            return false
        }
    }

    private fun disconnected() {
        val intent = Intent(context, NoConnectionActivity::class.java)
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the task's
        // existing activities first.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
