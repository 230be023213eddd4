/*
 * Builds the account screen. It reads the user's name and phone from SessionManager into two text
 * views, and gives each row a click action: a sign-out confirmation, starting activities, opening
 * web pages, a share sheet, a mail app, or a phone call. Signing out clears both the FirebaseAuth
 * session and the session that sessionManager stores. The call path runs through checkPermission,
 * which either calls callPhone at once or requests CALL_PHONE with request code 42;
 * onRequestPermissionsResult then calls callPhone only on a grant. openAbout and openPrivacy show
 * full-screen dialogs whose two buttons start NyumbaHome or SubmitListingWeb.
 */
package com.elralin.nyumba.ui.account

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.firebase.auth.FirebaseAuth
import com.elralin.nyumba.NyumbaHome
import com.elralin.nyumba.R
import com.elralin.nyumba.SubmitListingWeb
import com.elralin.nyumba.storage.SessionManager

/**
 * This is top-level, so one instance is shared by every AccountFragment in the process. It is set
 * in onViewCreated and read later by the sign-out listener, so that listener relies on this
 * assignment having run first.
 */
lateinit var sessionManager: SessionManager


class AccountFragment : Fragment() {

    /**
     * Assigned in onCreateView from the provider scoped to this fragment, so a recreated view gets
     * the same AccountViewModel for as long as the fragment lives.
     */
    private lateinit var accountsFragmentViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment is not destroyed on configuration changes, so onCreate does not run
        // again then, while onCreateView and onViewCreated do.
        retainInstance = true

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        accountsFragmentViewModel =
            ViewModelProviders.of(this).get(AccountViewModel::class.java)

        val root = inflater.inflate(R.layout.fragment_account, container, false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built from the host activity on every onViewCreated, which replaces the shared top-level
        // instance; requireActivity throws if the fragment is detached.
        sessionManager = SessionManager(requireActivity())
        // SessionManager variables
        val details: HashMap<String, String?> = sessionManager.fetchUserDetails()
        // Either value is null when its key is missing; setting a null text leaves that TextView
        // empty.
        val userName = details[SessionManager.USERNAME]
        val userPhone = details[SessionManager.PHONE]

        val yourName: TextView = requireView().findViewById(R.id.yourname2)
        yourName.text = userName

        val phoneNo: TextView = requireView().findViewById(R.id.phoneNo)
        phoneNo.text = userPhone

        val signout: Button = requireView().findViewById(R.id.signout)
        signout.setOnClickListener {
            // A new dialog is built on each tap, so repeated taps can stack several dialogs.
            SweetAlertDialog(
                activity,
                SweetAlertDialog.WARNING_TYPE
            )
                .setTitleText("Are you sure?")
                .setContentText("You will need to authenticate again to continue!")
                .setConfirmText("Cancel")
                .setCancelText("Yes!")
                .setCancelClickListener {
                    // The dialog labels the cancel button "Yes!", so signing out runs from the
                    // cancel listener and the confirm button ("Cancel") only closes the dialog.
                    // This listener replaces the dialog's own closing, so it closes it first.
                    it.dismissWithAnimation()
                    // FirebaseAuth sign-out and sessionManager.logout clear two separate states;
                    // nothing here leaves the screen afterwards, so only the toast confirms it.
                    FirebaseAuth.getInstance().signOut()
                    sessionManager.logout()
                    Toast.makeText(
                        activity,
                        "Successfully logged out",
                        Toast.LENGTH_LONG
                    ).show()
                }
                .show()
        }


        super.onViewCreated(view, savedInstanceState)

        val notifications: TextView = requireView().findViewById(R.id.notificationsText)
        notifications.setOnClickListener {
            // An explicit intent, so NyumbaHome is started on top of this activity rather than
            // through any resolver.
            val intent = Intent(activity, NyumbaHome::class.java)
            startActivity(intent)
        }

        val about: TextView = requireView().findViewById(R.id.about)
        about.setOnClickListener {
            // Custom dialog
            openAbout()
        }

        //terms and conditions
        val terms_conditions: TextView = requireView().findViewById(R.id.terms_conditions)
        terms_conditions.setOnClickListener {
            // An ACTION_VIEW intent with an https URI lets the system choose a browser;
            // startActivity throws ActivityNotFoundException if no app can handle it.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.company.example/terms")
            startActivity(intent)
        }

        // call nyumba
        val talkToUs: TextView = requireView().findViewById(R.id.talkToUs)
        talkToUs.setOnClickListener {
            checkPermission()
        }

        //Privacy policy
        val privacyTitle: TextView = requireView().findViewById(R.id.privacy)
        privacyTitle.setOnClickListener {
            openPrivacy()

        }

        //rate us
        val rateUs: TextView = requireView().findViewById(R.id.rateUs)
        rateUs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://bit.ly/3d2ilWw")
            startActivity(intent)
        }

        // share app
        val shareApp: TextView = requireView().findViewById(R.id.shareApp)
        shareApp.setOnClickListener {
            // Create the text message with a string
            val shareIntent = Intent()
            // ACTION_SEND with type text/plain and EXTRA_TEXT offers the apps that accept shared
            // text; no chooser wraps it, so a default handler may open directly.
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, "I just downloaded the Nyumba App " +
                        "and it's pretty helpful. \n Download it here: https://bit.ly/3d2ilWw"
            )
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        }

        // send feedback
        val sendFeedback = requireView().findViewById<TextView>(R.id.feedback)
        sendFeedback.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // An ACTION_VIEW intent with a mailto URI opens a mail app addressed to that
            // recipient, with no subject or body filled in.
            val data = Uri.parse("mailto:hello@company.example")
            intent.data = data
            startActivity(intent)

        }


    }


    private fun openAbout() {
        // Full-screen light theme without an action bar, so the dialog covers the whole screen
        // rather than floating.
        val dialog = Dialog(
            requireActivity(),
            android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
        )
        // content only supplies layout params for inflation; with attachToRoot false the view is
        // not added to it, and it is null when the fragment has no view.
        val content = view?.findViewById<ViewGroup>(R.id.content)
        val dialogView: View =
            LayoutInflater.from(activity).inflate(R.layout.about_dialog, content, false)
        val closeDialog = dialogView.findViewById<ImageView>(R.id.closeDialog)
        val continueSearching = dialogView.findViewById<TextView>(R.id.continueSearchingA)
        val submitListingNow = dialogView.findViewById<TextView>(R.id.submitListingNowA)
        //setting view to dialog
        dialog.setContentView(dialogView)
        dialog.show()
        // Touches outside no longer dismiss the dialog, but the back key still cancels it because
        // setCancelable is left at its default of true.
        dialog.setCanceledOnTouchOutside(false)
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }
        // Starting either activity leaves this dialog open; only closeDialog dismisses it.
        continueSearching.setOnClickListener {
            val intent = Intent(activity, NyumbaHome::class.java)
            startActivity(intent)
        }
        submitListingNow.setOnClickListener {
            val intent = Intent(activity, SubmitListingWeb::class.java)
            startActivity(intent)
        }
    }

    private fun openPrivacy() {
        val dialog = Dialog(
            requireActivity(),
            android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
        )
        // Same flow as openAbout, but with the privacy layout and its own button ids.
        val content = view?.findViewById<ViewGroup>(R.id.content)
        val dialogView: View =
            LayoutInflater.from(activity)
                .inflate(R.layout.privacy_dialog, content, false)
        val closeDialog = dialogView.findViewById<ImageView>(R.id.closeDialog)
        val continueSearching = dialogView.findViewById<TextView>(R.id.continueSearchingP)
        val submitListingNow = dialogView.findViewById<TextView>(R.id.submitListingNowP)
        //setting view to dialog
        dialog.setContentView(dialogView)
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }
        continueSearching.setOnClickListener {
            val intent = Intent(activity, NyumbaHome::class.java)
            startActivity(intent)
        }
        submitListingNow.setOnClickListener {
            val intent = Intent(activity, SubmitListingWeb::class.java)
            startActivity(intent)
        }
    }

    // check permissions
    private fun checkPermission() {
        // A call is placed at once only when CALL_PHONE is already granted; otherwise the
        // permission is requested, after a rationale where the user denied it before.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Requesting the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CALL_PHONE
                )
            ) {
                Toast.makeText(
                    activity,
                    "Please grant Nyumba App permission to call.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult with the same code 42.
            requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                42
            )
        } else {
            Toast.makeText(activity, "Calling Nyumba now ...", Toast.LENGTH_SHORT).show()
            callPhone()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored. grantResults can be empty when the request is
        // interrupted, which the size check treats as a denial.
        if (requestCode == 42) {
            // Checking whether user granted the permission or not.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    activity,
                    "Permission granted. You can now call",
                    Toast.LENGTH_SHORT
                ).show()
                // The call starts right after a grant, so the user need not tap again.
                callPhone()
            } else {
                Toast.makeText(activity, "Oooophs! permission denied.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun callPhone() {
        // ACTION_CALL dials without asking the user and requires CALL_PHONE; without it,
        // startActivity throws SecurityException, so both callers check the grant first.
        val intent = Intent(
            Intent.ACTION_CALL,
            Uri.parse("tel:+10000000000")
        )
        startActivity(intent)
    }

}
