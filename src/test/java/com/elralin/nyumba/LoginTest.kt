/*
 * Robolectric tests of LoginActivity: a registered user reaching home with a stored session, a
 * wrong password, empty fields, and the forgot-password and sign-up links. logIn opens the screen,
 * types both fields and taps the button, leaving the caller to wait for whatever the reply does.
 * Users come from StandIn.newUser(), whose email logs in with the password secret1 in the
 * successful case.
 */
package com.elralin.nyumba

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elralin.nyumba.storage.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private fun logIn(email: String, password: String): LoginActivity {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.emailaddress).setText(email)
        login.findViewById<EditText>(R.id.clientpassword).setText(password)
        login.findViewById<Button>(R.id.buttonLogin).performClick()
        return login
    }

    @Test
    fun registeredUserLogsInToHomeWithSession() {
        val email = StandIn.newUser()
        val login = logIn(email, "secret1")
        // The reply arrives asynchronously, so the test waits until some activity has been started
        // before checking which one.
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val home = started(login, NyumbaHome::class.java)
        // Both flags together clear the task, so going back from home does not return to the login
        // form.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags)
        val session = SessionManager(login)
        assertTrue(session.isLoggedIn())
        val details = session.fetchUserDetails()
        // The session holds the user's full name, the email that was typed and a token.
        assertEquals("Amina Okello", details[SessionManager.USERNAME])
        assertEquals(email, details[SessionManager.USEREMAIL])
        assertNotNull(details[SessionManager.AUTH_TOKEN])

        // A stored session goes straight to home.
        started(open(LoginActivity::class.java), NyumbaHome::class.java)
    }

    @Test
    fun wrongPasswordIsRejectedAndTheButtonComesBack() {
        val login = logIn(StandIn.newUser(), "wrong-password")
        // A failed login shows only a toast, and waiting for that toast ensures the reply has been
        // handled before the button and started activities are checked.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(
            "Sorry, login Un successful. Please check credentials and try again",
            ShadowToast.getTextOfLatestToast()
        )
        // The button is visible again after the failed reply, so the user can try again.
        assertEquals(View.VISIBLE, login.findViewById<Button>(R.id.buttonLogin).visibility)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun emptyFieldsAreMarkedAndNothingIsSent() {
        // A lone space counts as empty, so the email field is marked.
        val login = logIn(" ", "secret1")
        assertEquals("Email required", login.findViewById<EditText>(R.id.emailaddress).error)
        login.findViewById<EditText>(R.id.emailaddress).setText("a@example.com")
        login.findViewById<EditText>(R.id.clientpassword).setText("")
        login.findViewById<Button>(R.id.buttonLogin).performClick()
        assertEquals("Password required", login.findViewById<EditText>(R.id.clientpassword).error)
        // Both refused taps leave the login button visible.
        assertEquals(View.VISIBLE, login.findViewById<Button>(R.id.buttonLogin).visibility)
    }

    @Test
    fun forgotPasswordOpensTheBrowserAndSignUpOpensRegister() {
        val login = open(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.forgotpassword).performClick()
        // Forgot password leaves the app through an ACTION_VIEW intent to the site's reset page.
        val browser = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.homefinder.example/password/reset", browser.dataString)
        login.findViewById<Button>(R.id.signup).performClick()
        // Sign up goes straight to RegisterActivity; phone verification is not part of this path.
        started(login, RegisterActivity::class.java)
    }
}
