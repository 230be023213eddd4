package com.elralin.nyumba

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.elralin.nyumba.services.AuthApiClient
import com.elralin.nyumba.storage.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rentals.RentalsApiServer

/** One stand-in API server for the whole run; the app's two settings point at it. */
object StandIn {
    val server: RentalsApiServer = RentalsApiServer.start().also {
        System.setProperty("nyumba.api.url", it.baseUrl)
        System.setProperty("nyumba.check.host", "127.0.0.1")
        System.setProperty("nyumba.check.port", it.port.toString())
    }
    private var users = 0

    /** Signs a new user up at the stand-in and returns its email. */
    fun newUser(): String {
        val email = "user${++users}@example.com"
        val reply = AuthApiClient.getInstance().createUser("Amina", "Okello", email, "secret1", "").execute()
        assertEquals(false, reply.body()!!.error)
        return email
    }

    /** Logs a new user in and stores the session as LoginActivity does. */
    fun loggedIn() {
        val email = newUser()
        val login = AuthApiClient.getInstance().userLogin(email, "secret1").execute().body()!!
        SessionManager(RuntimeEnvironment.getApplication())
            .createLoginSession(login.user.fname + " " + login.user.lname, email, login.token)
    }
}

/** Runs the main looper until the condition holds, while network threads answer. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Thread.sleep(10)
    }
}

/** The next activity that [from] started, checked to be [expected]. */
fun started(from: Activity, expected: Class<out Activity>): Intent {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(expected.name, intent?.component?.className)
    return intent
}

/** Starts [type] with the intent that the app started, as the system would. */
fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
    StandIn.server
    return Robolectric.buildActivity(type, intent).setup().get()
}
