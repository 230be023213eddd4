/*
 * Robolectric tests of sign-up, from phone verification in VerifyPhone through RegisterActivity to
 * a login with the new account. requestCode waits for the code-sent toast, then reads the
 * six-digit code from the last log line under PhoneAuthProvider.TAG, so a test can type either the
 * right code or a wrong one. The tests also cover a malformed number or code, tapping verify
 * before a code was sent, a taken email and an empty name.
 */
package com.elralin.nyumba

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.elralin.nyumba.services.AuthApiClient
import com.elralin.nyumba.storage.SessionManager
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /** Asks for a code for [digits] and gives back the screen and the code the stand-in logged. */
    private fun requestCode(digits: String): Pair<VerifyPhone, String> {
        val verify = open(VerifyPhone::class.java)
        verify.findViewById<EditText>(R.id.phone_number).setText(digits)
        verify.findViewById<Button>(R.id.button_send_verification).performClick()
        // The code-sent toast marks the point after which the log line holding the code exists.
        waitFor { ShadowToast.getTextOfLatestToast() == "Verification code has been sent" }
        val log = ShadowLog.getLogsForTag(PhoneAuthProvider.TAG).last().msg
        // Group 1 is the six digits just before "is your" in that log message; the !! fails the
        // test if no such text was logged.
        return verify to Regex("([0-9]{6}) is your").find(log)!!.groupValues[1]
    }

    private fun typeCode(verify: VerifyPhone, code: String) {
        verify.findViewById<EditText>(R.id.verification_code).setText(code)
        verify.findViewById<Button>(R.id.button_verify).performClick()
    }

    private fun register(intent: Intent, email: String): RegisterActivity {
        val register = open(RegisterActivity::class.java, intent)
        register.findViewById<EditText>(R.id.firstname).setText("Amina")
        register.findViewById<EditText>(R.id.lastname).setText("Okello")
        register.findViewById<EditText>(R.id.registeremail).setText(email)
        register.findViewById<EditText>(R.id.registerpassword).setText("secret1")
        register.findViewById<Button>(R.id.buttonRegister).performClick()
        return register
    }

    @Test
    fun verifiedPhoneRegistersUsersWhoCanThenLogIn() {
        // Two different numbers in a row, so a second verification in the same run must also work.
        for (digits in listOf("712345678", "772000111")) {
            val (verify, code) = requestCode(digits)
            typeCode(verify, code)
            waitFor { shadowOf(verify).peekNextStartedActivity() != null }
            val toRegister = started(verify, RegisterActivity::class.java)
            // After the one RegisterActivity start, no other activity may follow from a single
            // verify tap.
            assertNull("one sign-in per tap", shadowOf(verify).nextStartedActivity)
            // The +256 country code is put before the nine typed digits, both in the extra and in
            // the stored session.
            assertEquals("+256$digits", toRegister.getStringExtra("PhoneNo"))
            val session = SessionManager(verify).fetchUserDetails()
            assertEquals("+256$digits", session[SessionManager.PHONE])

            // A fresh email for each number, so the second registration is not refused as taken.
            val email = "$digits@example.com"
            val register = register(toRegister, email)
            waitFor { shadowOf(register).peekNextStartedActivity() != null }
            assertEquals("User created successfully", ShadowToast.getTextOfLatestToast())
            started(register, LoginActivity::class.java)
            // execute runs the login synchronously on the test thread, without the callback
            // executor, and a 2xx status shows the account can log in.
            assertTrue(AuthApiClient.getInstance().userLogin(email, "secret1").execute().isSuccessful)
        }
    }

    @Test
    fun malformedNumberOrCodeAndWrongCodeOpenNothing() {
        val (verify, code) = requestCode("712345678")
        // The wrong code is the real code plus one, wrapped at a million and padded to six digits.
        // For example, 041234 becomes 041235 and 999999 becomes 000000, so the result always has
        // six digits and never equals the real code.
        val wrong = ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        typeCode(verify, wrong)
        waitFor { ShadowToast.getTextOfLatestToast()!!.startsWith("The verification code is invalid") }
        // A five-digit code is rejected with an error on the code field itself.
        typeCode(verify, "12345")
        assertEquals("Invalid code", verify.findViewById<EditText>(R.id.verification_code).error)

        val short = open(VerifyPhone::class.java)
        // Eight digits, one fewer than the nine used above, must be refused with an error on the
        // phone field.
        short.findViewById<EditText>(R.id.phone_number).setText("71234567")
        short.findViewById<Button>(R.id.button_send_verification).performClick()
        assertEquals("Please enter a valid phone number", short.findViewById<EditText>(R.id.phone_number).error)

        // Verify tapped before the code-sent callback has come.
        val early = open(VerifyPhone::class.java)
        early.findViewById<EditText>(R.id.phone_number).setText("712345678")
        early.findViewById<Button>(R.id.button_send_verification).performClick()
        // The code is typed straight after sending, before the code-sent callback has arrived.
        typeCode(early, "123456")
        assertEquals("No verification code has been sent yet", ShadowToast.getTextOfLatestToast())
        waitFor { true }
        // None of the three screens may have started an activity, whether after a wrong, short or
        // early code or after the short number.
        assertNull(shadowOf(verify).nextStartedActivity)
        assertNull(shadowOf(short).nextStartedActivity)
        assertNull(shadowOf(early).nextStartedActivity)
    }

    @Test
    fun takenEmailAndEmptyFieldKeepTheForm() {
        // newUser gives an email that is already registered, so registering with it must fail with
        // the server's message.
        val email = StandIn.newUser()
        // An empty Intent has no PhoneNo extra, so the form sends an empty phone number.
        val register = register(Intent(), email)
        waitFor { ShadowToast.getTextOfLatestToast() == "This email is already registered" }
        assertNull(shadowOf(register).nextStartedActivity)

        register.findViewById<EditText>(R.id.firstname).setText(" ")
        register.findViewById<Button>(R.id.buttonRegister).performClick()
        // Only the first name is blanked, and it is caught on the field while the other fields
        // still hold text.
        assertEquals("First name required", register.findViewById<EditText>(R.id.firstname).error)
    }
}
