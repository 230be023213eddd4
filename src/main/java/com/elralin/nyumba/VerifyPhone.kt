/*
 * Runs phone-number sign-in with Firebase in two steps on one screen. The user enters a
 * nine-character number, the screen swaps to code entry, and Firebase is asked to verify the
 * number. Results arrive through phoneAuthCallbacks, whose onCodeSent stores the verification id
 * that the verify button combines with the typed six-character code. Both that button and
 * automatic verification end in signIn, which saves the number in SessionManager and opens
 * RegisterActivity. The full number is carried between these steps as the "PhoneNo" extra on this
 * activity's own intent.
 */
package com.elralin.nyumba

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import com.elralin.nyumba.storage.SessionManager

import java.util.concurrent.TimeUnit

class VerifyPhone : AppCompatActivity() {

    /**
     * Stays empty until onCodeSent fills it, and the verify button checks for empty so it can
     * refuse a code entered before any id has arrived.
     */
    private var verificationId = ""
    private lateinit var sessionManager: SessionManager
    private var verifiNo = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are assigned before super.onCreate, so they are set before any click listener or
        // callback can use them.
        sessionManager = SessionManager(applicationContext);
        mAuth = FirebaseAuth.getInstance()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone)

        //Get a reference to our buttons
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        val buttonContinue = findViewById<Button>(R.id.button_send_verification);
        buttonContinue.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val phoneField = findViewById<EditText>(R.id.phone_number);
                val enteredNumber = phoneField.text.toString().trim();

                // Only input that is exactly nine characters long after trimming passes, and an
                // empty field fails the same length test.
                if (enteredNumber.isEmpty() || enteredNumber.length != 9){
                    findViewById<EditText>(R.id.phone_number).setError("Please enter a valid phone number");
                    findViewById<EditText>(R.id.phone_number).requestFocus();
                } else {
                    // Hides the number entry and shows the code entry as soon as the request is
                    // made.
                    findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.GONE;
                    findViewById<LinearLayout>(R.id.layoutVerification).visibility = View.VISIBLE;
                    val ccp = findViewById<CountryCodePicker>(R.id.ccp);
                    val code = ccp.selectedCountryCode;
                    // The picker gives the country code without a plus sign, so code 255 with
                    // 712345678 typed becomes +255712345678.
                    val phoneNumber = "+" + code + enteredNumber;
                    // Starts verification with a 30-second timeout bound to this activity.
                    // Outcomes are not returned here; they arrive in phoneAuthCallbacks.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneNumber,
                        30,
                        TimeUnit.SECONDS,
                        this@VerifyPhone,
                        phoneAuthCallbacks
                    )
                    // The number is stored on this activity's own intent so signIn can read it
                    // back once sign-in succeeds.
                    intent.putExtra("PhoneNo", phoneNumber);

                }

            }

        })



        val buttonVerify = findViewById<Button>(R.id.button_verify);
        buttonVerify.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val codeField = findViewById<EditText>(R.id.verification_code);
                val enteredCode = codeField.text.toString().trim();
                if (enteredCode.isEmpty() || enteredCode.length != 6){
                    findViewById<EditText>(R.id.verification_code).setError("Invalid code");
                    findViewById<EditText>(R.id.verification_code).requestFocus();
                } else if (verificationId.isEmpty()) {
                    // onCodeSent has not given the verification id yet, and no credential can be
                    // made without it.
                    Toast.makeText(this@VerifyPhone, "No verification code has been sent yet", Toast.LENGTH_SHORT).show();
                } else {
                    // This uses the field set in onCodeSent.
                    val credential = PhoneAuthProvider.getCredential(
                        verificationId,
                        enteredCode
                    )
                    signIn(credential);
                    //Progressbar
                    val progressBar = findViewById<ProgressBar>(R.id.progressbar);
                    progressBar.visibility = View.VISIBLE;

                }
            }

        })


   }

    /**
     * Receives Firebase's verification outcomes. onVerificationCompleted covers numbers that
     * Firebase verifies without the user typing the code, and it passes the credential straight to
     * signIn.
     */
    private val phoneAuthCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks(){
        override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
            signIn(phoneAuthCredential);
            val progressBar = findViewById<ProgressBar>(R.id.progressbar);
            progressBar.visibility = View.GONE;

        }
        override fun onVerificationFailed(exception: FirebaseException) {
            val progressBar = findViewById<ProgressBar>(R.id.progressbar);
            progressBar.visibility = View.GONE;
            Toast.makeText(this@VerifyPhone, exception.message, Toast.LENGTH_LONG).show()
        }
        override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
            super.onCodeSent(verificationId, token)
            // The parameter shadows the field, so the outer instance is named explicitly to store
            // the id that the verify button needs.
            this@VerifyPhone.verificationId = verificationId
            val progressBar = findViewById<ProgressBar>(R.id.progressbar);
            progressBar.visibility = View.GONE;
            Toast.makeText(this@VerifyPhone,"Verification code has been sent", Toast.LENGTH_SHORT).show();

        }
    }

    lateinit var mAuth: FirebaseAuth;
    /**
     * Sign-in runs asynchronously. On success, the number is saved to the session and
     * RegisterActivity is opened; on failure, the error message is shown.
     */
    private fun signIn(credential: PhoneAuthCredential){
        mAuth.signInWithCredential(credential).addOnCompleteListener(object : OnCompleteListener<AuthResult>{
            override fun onComplete(task: Task<AuthResult>) {
                if(task.isSuccessful){
                    Toast.makeText(this@VerifyPhone,"Verification Successful :)",Toast.LENGTH_SHORT).show();
                    val phoneNumber = intent.getStringExtra("PhoneNo")
                    // orEmpty stores an empty string if the extra was never set.
                    sessionManager.storePhone(phoneNumber.orEmpty());
                    // This local intent shadows the activity's intent, so the extra below goes
                    // onto the new RegisterActivity intent and not onto the one read above.
                    val intent = Intent(this@VerifyPhone, RegisterActivity::class.java)
                    intent.putExtra("PhoneNo", phoneNumber);
                    startActivity(intent)
                } else {
                    Toast.makeText(this@VerifyPhone, task.exception?.message!!, Toast.LENGTH_LONG).show();
                }
            }

        })
    }

}
