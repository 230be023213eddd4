/*
 * Signs a user in with email and password against the remote auth API, then opens the home screen.
 * On start, if sessionManager reports a login, it goes straight to NyumbaHome. Otherwise the login
 * button reads and trims both fields, rejects an empty one with an inline error, swaps the button
 * for a progress bar and sends the request asynchronously through Retrofit. The callback either
 * passes name, email and token to sessionManager.createLoginSession and opens NyumbaHome in a
 * fresh task, or restores the button and shows a toast. Two more buttons open the password reset
 * page and the registration screen.
 */
package com.elralin.nyumba

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.elralin.nyumba.network.LoginResponse
import com.elralin.nyumba.services.AuthApiClient
import com.elralin.nyumba.storage.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    //session storage, set in onCreate
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // This must be assigned before any click handler runs, since the success callback uses it;
        // because it is lateinit, reading it earlier throws.
        sessionManager = SessionManager(applicationContext)
        if (sessionManager.isLoggedIn()) {
            val intent = Intent(applicationContext, NyumbaHome::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task before NyumbaHome starts,
            // so Back from home does not return to this login screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // finish() only schedules this activity to close; the rest of onCreate still runs and
            // sets up the listeners below.
            finish()

        }
        findViewById<Button>(R.id.buttonLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //getting input from the views
                val email = findViewById<TextInputEditText>(R.id.emailaddress).text.toString()
                    .trim()
                val password =
                    findViewById<TextInputEditText>(R.id.clientpassword).text.toString().trim()


                //validate required fields
                if (email.isEmpty()) {
                    findViewById<TextInputEditText>(R.id.emailaddress).error =
                        "Email required"
                    findViewById<TextInputEditText>(R.id.emailaddress).requestFocus()
                    return
                }
                if (password.isEmpty()) {
                    findViewById<TextInputEditText>(R.id.clientpassword).error =
                        "Password required"
                    findViewById<TextInputEditText>(R.id.clientpassword).requestFocus()
                    return
                }
                //making user aware the app is working in background by toggling visibility
                findViewById<ProgressBar>(R.id.progressbarlogin).visibility = View.VISIBLE
                // Hiding the button while the request is in flight keeps it from being tapped
                // again and sending a second login.
                findViewById<Button>(R.id.buttonLogin).visibility = View.GONE

                //pass data
                AuthApiClient.getInstance()
                    .userLogin(email, password)
                    .enqueue(object : Callback<LoginResponse?> {
                        override fun onResponse(
                            call: Call<LoginResponse?>,
                            response: Response<LoginResponse?>
                        ) {
                            // isSuccessful is true for HTTP 2xx only; a 4xx or 5xx reply, such as
                            // rejected credentials, lands in the else branch rather than
                            // onFailure.
                            if (response.isSuccessful) {
                                findViewById<ProgressBar>(R.id.progressbarlogin).visibility =
                                    View.GONE
                                val token = response.body()?.token
                                val userName =
                                    response.body()?.user?.fname + " " + response.body()?.user?.lname
                                Toast.makeText(
                                    applicationContext,
                                    response.body()?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                val intent =
                                    Intent(applicationContext, NyumbaHome::class.java)
                                //Store session name, email
                                sessionManager.createLoginSession(
                                    userName,
                                    email,
                                    token!!
                                )
                                // The button is not made visible again here because clearing the
                                // task removes this screen.
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    "Sorry, login Un successful. Please check credentials and try again",
                                    Toast.LENGTH_LONG
                                ).show()
                                findViewById<ProgressBar>(R.id.progressbarlogin).visibility =
                                    View.GONE
                                findViewById<Button>(R.id.buttonLogin).visibility =
                                    View.VISIBLE
                            }
                        }

                        // onFailure covers a call that never got a usable HTTP response, such as a
                        // network error or a failure processing the reply; the UI is restored so
                        // the user can try again.
                        override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                            Toast.makeText(
                                applicationContext,
                                "Error connecting to the server",
                                Toast.LENGTH_LONG
                            ).show()
                            findViewById<ProgressBar>(R.id.progressbarlogin).visibility =
                                View.GONE
                            findViewById<Button>(R.id.buttonLogin).visibility =
                                View.VISIBLE
                        }
                    })
            }
        })


        /*
        * Open the password reset page
        *
        * */
        findViewById<TextView>(R.id.forgotpassword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // ACTION_VIEW with a web address lets the system choose an installed app that
                // handles web links to open the reset page.
                val intent = Intent(Intent.ACTION_VIEW)
                val forgotPassword =
                    "https://www.homefinder.example/password/reset"
                intent.data = Uri.parse(forgotPassword)
                startActivity(intent)
            }
        })


        /*
        * Register client
        * */
        findViewById<Button>(R.id.signup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Registration opens on top of this screen without flags, so Back returns here.
                val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
                startActivity(intent)
            }
        })
    }
}
