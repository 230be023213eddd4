/*
 * Collects the sign-up form, sends it through AuthApiClient's createUser call, and reacts to the
 * reply on the main thread. A tap first checks the four text fields in order and stops at the
 * first empty one. Only after that is the progress bar shown in place of the button and the
 * request queued. A 2xx reply with error unset moves on to LoginActivity and closes this screen;
 * any other outcome brings the button back and shows a toast, so the form keeps what was typed.
 */
package com.elralin.nyumba

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.elralin.nyumba.services.AuthApiClient
import com.elralin.nyumba.services.DefaultResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates the account: names, email and password from the form, and the phone number verified
 * before, from the "PhoneNo" extra. A created account goes on to login.
 */
class RegisterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        findViewById<Button>(R.id.buttonRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //validate required fields, marking the first empty one
                val fname = required(R.id.firstname, "First name required") ?: return
                val lname = required(R.id.lastname, "Last name required") ?: return
                val email = required(R.id.registeremail, "Email required") ?: return
                val password = required(R.id.registerpassword, "Password required") ?: return
                // The phone number comes from the PhoneNo extra, not from a form field. With no
                // extra, an empty string is sent.
                val phone = intent.getStringExtra("PhoneNo").orEmpty()

                // The button is hidden while the request runs, so it cannot be tapped again to
                // start a second sign-up.
                showProgress(true)
                AuthApiClient.getInstance()
                    .createUser(fname, lname, email, password, phone)
                    .enqueue(object : Callback<DefaultResponse> {
                        // AuthApiClient posts its callbacks to the main thread, which is why views
                        // and toasts are touched directly here.
                        override fun onResponse(
                            call: Call<DefaultResponse>,
                            response: Response<DefaultResponse>
                        ) {
                            showProgress(false)
                            // Retrofit gives a null body for a non-2xx status, and the server can
                            // also answer 2xx with error set. Both cases fall to the else branch.
                            val reply = response.body()
                            if (reply != null && !reply.error) {
                                Toast.makeText(applicationContext, reply.message, Toast.LENGTH_SHORT).show()
                                startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                                // Finishing removes the form from the back stack once the account
                                // exists.
                                finish()
                            } else {
                                // When a body came back, the server's own message (for example,
                                // about a taken email) is shown instead of the generic text.
                                Toast.makeText(
                                    applicationContext,
                                    reply?.message ?: "Sorry, registration was not successful. Please try again",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        override fun onFailure(call: Call<DefaultResponse>, t: Throwable) {
                            // Retrofit reaches this on a connection or conversion failure, when
                            // there is no HTTP reply to read.
                            showProgress(false)
                            Toast.makeText(
                                applicationContext,
                                "Error connecting to the server",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
            }
        })
    }

    /**
     * The trimmed text of a field, or null after marking the field when it is empty.
     */
    private fun required(id: Int, message: String): String? {
        val field = findViewById<TextInputEditText>(id)
        // Trimming makes a field of only spaces count as empty, and the returned value carries no
        // surrounding spaces.
        val text = field.text.toString().trim()
        if (text.isEmpty()) {
            field.error = message
            field.requestFocus()
            return null
        }
        return text
    }

    private fun showProgress(working: Boolean) {
        // The bar and the button swap places, so exactly one of them is visible at a time.
        findViewById<ProgressBar>(R.id.progressbarregister).visibility =
            if (working) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.buttonRegister).visibility =
            if (working) View.GONE else View.VISIBLE
    }
}
