package com.elralin.nyumba

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the stand-in API server and the app's launcher screen,
 * Welcome, against it under Robolectric, and prints what the screen shows. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("Stand-in rentals API at ${StandIn.server.baseUrl}")
        val welcome = open(Welcome::class.java)
        println("${welcome.javaClass.simpleName} shows:")
        show(welcome.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
