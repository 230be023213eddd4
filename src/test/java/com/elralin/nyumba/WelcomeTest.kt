/*
 * Clicks Welcome's two buttons under Robolectric and checks which activity each one starts, and
 * that VerifyPhone's Up target is Welcome.
 */
package com.elralin.nyumba

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    @Test
    fun joinWithPhoneOpensVerifyPhoneWhoseUpLeadsBackAndLoginOpensLogin() {
        val welcome = open(Welcome::class.java)
        welcome.findViewById<Button>(R.id.joinwithphone).performClick()
        // Taking the next started intent removes it from Welcome's queue, so the later check sees
        // only the intent from the login click.
        val verify = open(VerifyPhone::class.java, started(welcome, VerifyPhone::class.java))
        // Its action bar's Up arrow leads back to Welcome.
        assertEquals(Welcome::class.java.name, verify.supportParentActivityIntent?.component?.className)
        welcome.findViewById<Button>(R.id.loginWelcome).performClick()
        started(welcome, LoginActivity::class.java)
    }
}
