/*
 * Robolectric tests of NyumbaHome against the server that StandIn.server exposes. They cover the
 * three listing rows and the details screens they open, the error dialog when the server is
 * unreachable or given an unknown token, the no-connection screen and its retry, and the menu,
 * buttons and bottom navigation. Two tests point a system property at a closed local port and
 * restore it in a finally block, so later tests in the same run reach the server again.
 */
package com.elralin.nyumba

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.findNavController
import cn.pedant.SweetAlert.SweetAlertDialog
import com.elralin.nyumba.constants.Constants
import com.elralin.nyumba.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun NyumbaHome.list(id: Int): RecyclerView = findViewById(id)

    /**
     * Reads the text of one view in a laid-out row; the !! fails the test when that position has
     * no view holder yet.
     */
    private fun RecyclerView.row(position: Int, id: Int): String =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun listsShowTheStandInsListingsAndRowsOpenTheirDetails() {
        StandIn.loggedIn()
        val home = open(NyumbaHome::class.java)
        // Waiting for the progress bar alone is not enough, so the adapters are also waited for
        // before any row is read.
        waitFor { home.findViewById<ProgressBar>(R.id.progressbar).visibility == View.GONE }
        waitFor { home.list(R.id.listingsRecycler).adapter != null && home.list(R.id.housesRecycler).adapter != null }
        val latest = home.list(R.id.listingsRecycler)
        val houses = home.list(R.id.housesRecycler)
        val hotels = home.list(R.id.hotelsrecycler)
        // The lists must hold seven latest listings, three houses and two hotels, in that order,
        // and the latest row must scroll horizontally.
        assertEquals(listOf(7, 3, 2), listOf(latest, houses, hotels).map { it.adapter!!.itemCount })
        assertEquals(RecyclerView.HORIZONTAL, (latest.layoutManager as LinearLayoutManager).orientation)
        assertEquals("City centre executive suite", latest.row(0, R.id.title_text))
        assertEquals("Three bedroom bungalow in Ntinda", houses.row(0, R.id.title_text))
        assertEquals("Bungalow", houses.row(0, R.id.category))
        assertEquals("Yes", houses.row(0, R.id.parking))
        assertEquals("Hotel", hotels.row(1, R.id.category))
        assertEquals("Nakasero", hotels.row(1, R.id.listinglocality))

        // For each list, the details screen must show the same title and the same formatted amount
        // that row 0 shows.
        for (list in listOf(latest, houses, hotels)) {
            val amount = list.row(0, R.id.listingamount)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // started returns the intent the click launched, which is then opened as a real
            // activity so its views can be read.
            val intent = started(home, ListingDetailsActivity::class.java)
            val details = open(ListingDetailsActivity::class.java, intent)
            assertEquals(list.row(0, R.id.title_text), details.findViewById<TextView>(R.id.details_title).text)
            assertEquals(amount, details.findViewById<TextView>(R.id.details_amount).text)
        }
        // The second hotel has values in the address, rooms, smoking and phone extras, so it
        // checks both the label-and-value rows and the address-and-city join.
        hotels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = open(ListingDetailsActivity::class.java, started(home, ListingDetailsActivity::class.java))
        assertEquals("Nakasero, Kampala", details.findViewById<TextView>(R.id.details_address).text)
        assertEquals("Rooms: 2", details.findViewById<TextView>(R.id.details_rooms).text)
        assertEquals("Smoking allowed: Yes", details.findViewById<TextView>(R.id.details_smoking).text)
        assertEquals("Phone: +256700000005", details.findViewById<TextView>(R.id.details_phone).text)
    }

    @Test
    fun noServerOrATokenTheServerDidNotIssueShowsTheResponseError() {
        // StandIn.server is read before the property is changed, so its baseUrl is available for
        // the restore below.
        StandIn.server
        // Binding to port 0 gets a free port, and use closes the socket at once, so nothing
        // listens there and connections are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("nyumba.api.url", "http://127.0.0.1:$closedPort/api/")
        val noServer = try {
            open(NyumbaHome::class.java)
            waitFor { ShadowDialog.getLatestDialog() is SweetAlertDialog }
            ShadowDialog.getLatestDialog()
        } finally {
            // The property is restored even when the wait fails, so later openings of home reach
            // the server again.
            System.setProperty("nyumba.api.url", StandIn.server.baseUrl)
        }
        assertEquals("Response Error", noServer.findViewById<TextView>(cn.pedant.SweetAlert.R.id.title_text).text)

        // With a token the server did not issue, home must show the same Response Error title as
        // when there is no server.
        SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("A B", "a@example.com", "not-issued")
        open(NyumbaHome::class.java)
        // The identity check skips the first dialog, which stays the latest one until the new
        // dialog appears.
        waitFor { ShadowDialog.getLatestDialog().let { it is SweetAlertDialog && it !== noServer } }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Response Error", dialog.findViewById<TextView>(cn.pedant.SweetAlert.R.id.title_text).text)
    }

    @Test
    fun withNoNetworkARequestOpensNoConnectionAndRetryOpensHome() {
        StandIn.loggedIn()
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network and pointing nyumba.check.port at a closed port together
        // must lead home to start NoConnectionActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("nyumba.check.port", closedPort.toString())
        try {
            val home = open(NyumbaHome::class.java)
            waitFor { shadowOf(home).peekNextStartedActivity() != null }
            val intent = started(home, NoConnectionActivity::class.java)
            val noConnection = open(NoConnectionActivity::class.java, intent)
            // Retry is checked only for the activity it starts, not for what that home then loads.
            noConnection.findViewById<Button>(R.id.retry).performClick()
            started(noConnection, NyumbaHome::class.java)
        } finally {
            System.setProperty("nyumba.check.port", StandIn.server.port.toString())
        }
    }

    @Test
    fun menuButtonsAndBottomNavigation() {
        StandIn.loggedIn()
        val home = open(NyumbaHome::class.java)
        shadowOf(home).clickMenuItem(R.id.action_sort)
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast())
        shadowOf(home).clickMenuItem(R.id.action_reload)
        // Reload restarts home with CLEAR_TASK and NEW_TASK, so the old task, this activity
        // included, is replaced.
        assertEquals(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK,
            started(home, NyumbaHome::class.java).flags
        )

        home.findViewById<Button>(R.id.submitlisting).performClick()
        val web = open(SubmitListingWeb::class.java, started(home, SubmitListingWeb::class.java))
        // The WebView's last loaded URL shows that the submit page opens at the constant's
        // address.
        assertEquals(Constants.SUBMIT_LISTING_URL, shadowOf(web.findViewById<WebView>(R.id.submitlistingweb)).lastLoadedUrl)
        home.findViewById<TextView>(R.id.searchhome).performClick()
        started(home, FilterActivity::class.java)

        val navView = home.findViewById<BottomNavigationView>(R.id.nav_view)
        val navController = home.findNavController(R.id.nav_host_fragment)
        // Setting selectedItemId acts like a tap on the bottom bar, and the NavController's
        // current destination must follow it in both directions.
        navView.selectedItemId = R.id.navigation_account
        assertEquals(R.id.navigation_account, navController.currentDestination!!.id)
        navView.selectedItemId = R.id.navigation_nyumbahome
        assertEquals(R.id.navigation_nyumbahome, navController.currentDestination!!.id)
    }
}
