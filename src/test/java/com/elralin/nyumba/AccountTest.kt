/*
 * Robolectric tests of the Account tab in NyumbaHome: the profile text, signing out through a
 * SweetAlertDialog, the About dialog's three actions, and the Talk to us button with the
 * CALL_PHONE permission granted or denied. Each test builds its screen with account(), which
 * stores a phone number and a logged-in session before opening home and moving to the Account
 * destination. The permission tests drive the request by hand: they read the request the screen
 * made, then feed back a result intent the way the system would.
 */
package com.elralin.nyumba

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import cn.pedant.SweetAlert.SweetAlertDialog
import com.elralin.nyumba.storage.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /** Home after sign-up and login, on its Account tab. */
    private fun account(): NyumbaHome {
        // The phone is stored before home opens, so the Account tab has this number to show in
        // phoneNo.
        SessionManager(RuntimeEnvironment.getApplication()).storePhone("+256712345678")
        StandIn.loggedIn()
        val home = open(NyumbaHome::class.java)
        // Navigating through the NavController selects the same destination that the bottom bar
        // would.
        home.findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_account)
        waitFor { true }
        return home
    }

    private fun NyumbaHome.tap(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun showsTheProfileAndSignsOutAfterYes() {
        val home = account()
        // The tab shows the session user's full name and the phone number stored in account().
        assertEquals("Amina Okello", home.findViewById<TextView>(R.id.yourname2).text)
        assertEquals("+256712345678", home.findViewById<TextView>(R.id.phoneNo).text)

        home.findViewById<Button>(R.id.signout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        // Pressing the confirm button closes the dialog but leaves the session logged in, as the
        // assertion below checks.
        dialog.findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        waitFor { !dialog.isShowing }
        assertTrue(SessionManager(home).isLoggedIn())

        home.findViewById<Button>(R.id.signout).performClick()
        (ShadowDialog.getLatestDialog() as SweetAlertDialog)
            .findViewById<Button>(cn.pedant.SweetAlert.R.id.cancel_button).performClick()
        // The cancel button is the one that ends the session: the logged-in flag is cleared, no
        // token is kept, and LoginActivity is started.
        assertFalse(SessionManager(home).isLoggedIn())
        assertNull(SessionManager(home).fetchUserDetails()[SessionManager.AUTH_TOKEN])
        started(home, LoginActivity::class.java)
    }

    @Test
    fun aboutDialogClosesContinuesHomeAndOpensSubmitListing() {
        val home = account()
        home.tap(R.id.about)
        val dialog = ShadowDialog.getLatestDialog()
        // All three taps go to the same dialog. Whether it is still showing is checked only after
        // closeDialog.
        dialog.findViewById<TextView>(R.id.continueSearchingA).performClick()
        started(home, NyumbaHome::class.java)
        dialog.findViewById<TextView>(R.id.submitListingNowA).performClick()
        started(home, SubmitListingWeb::class.java)
        dialog.findViewById<ImageView>(R.id.closeDialog).performClick()
        assertFalse(dialog.isShowing)
    }

    /** Taps "Talk to us" without the permission, and answers the request it makes as the system does. */
    private fun talkToUs(answer: Int): NyumbaHome {
        val home = account()
        home.tap(R.id.talkToUs)
        // lastRequestedPermission is the request the tap made, and it must ask for CALL_PHONE
        // alone.
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // Robolectric turns a permission request into a started activity with
        // ACTION_REQUEST_PERMISSIONS, which is answered below through receiveResult.
        val asking = shadowOf(home).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asking.action)
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting the permission in the shadow application makes later permission checks pass
            // too, not only the result delivered to the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        }
        // The result carries the permission names that were asked for and one result per name, in
        // the same order, as the system's reply does.
        shadowOf(home).receiveResult(asking, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(answer)))
        waitFor { true }
        return home
    }

    @Test
    fun talkToUsDialsOnceGranted() {
        val home = talkToUs(PackageManager.PERMISSION_GRANTED)
        // After a grant, the screen shows a toast and places the call directly with ACTION_CALL.
        assertEquals("Permission granted. You can now call", ShadowToast.getTextOfLatestToast())
        val call = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+10000000000", call.dataString)
    }

    @Test
    fun talkToUsSaysSoWhenDenied() {
        val home = talkToUs(PackageManager.PERMISSION_DENIED)
        assertEquals("Oooophs! permission denied.", ShadowToast.getTextOfLatestToast())
        // A denial starts nothing, so no dial intent follows the toast.
        assertNull(shadowOf(home).nextStartedActivity)

        // Denied once: the next tap gives the reason and asks again.
        shadowOf(home.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        // With the rationale flag set, the tap shows the explanation toast and still issues a new
        // permission request.
        home.tap(R.id.talkToUs)
        assertEquals("Please grant Nyumba App permission to call.", ShadowToast.getTextOfLatestToast())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).nextStartedActivity.action)
    }
}
