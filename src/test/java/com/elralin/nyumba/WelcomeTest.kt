package com.elralin.nyumba

import android.widget.Button
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    @Test
    fun joinWithPhoneOpensVerifyPhoneAndLoginOpensLogin() {
        val welcome = open(Welcome::class.java)
        welcome.findViewById<Button>(R.id.joinwithphone).performClick()
        started(welcome, VerifyPhone::class.java)
        welcome.findViewById<Button>(R.id.loginWelcome).performClick()
        started(welcome, LoginActivity::class.java)
    }
}
