/*
 * Stand-in for Firebase's PhoneAuthProvider (Firebase is not served here). For a well-formed
 * number (+, country code and number, 8 to 15 digits) it issues a verification id and a random
 * 6-digit code, "delivers" the code by writing it to the log under the tag "PhoneAuthProvider",
 * then calls onCodeSent; a malformed number calls onVerificationFailed. Callbacks come on the main
 * thread, after the call returns, as the real service's do. A credential can't be made without a
 * verification id (IllegalArgumentException), as with the real service.
 */
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class PhoneAuthProvider private constructor() {

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    /**
     * The code stays valid for the verification id it was issued with; the timeout is not used.
     */
    fun verifyPhoneNumber(
        phoneNumber: String,
        timeout: Long,
        unit: TimeUnit,
        activity: Activity,
        callbacks: OnVerificationStateChangedCallbacks
    ) {
        val mainThread = Handler(Looper.getMainLooper())
        if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{7,14}"))) {
            mainThread.post {
                callbacks.onVerificationFailed(
                    FirebaseException("The format of the phone number provided is incorrect.")
                )
            }
            return
        }
        val verificationId = UUID.randomUUID().toString()
        val code = "%06d".format(random.nextInt(1_000_000))
        issuedCodes[verificationId] = code
        Log.i(TAG, "SMS to $phoneNumber: $code is your verification code")
        mainThread.post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
    }

    companion object {
        const val TAG = "PhoneAuthProvider"
        private val random = SecureRandom()
        private val instance = PhoneAuthProvider()

        /** Issued code by verification id. */
        private val issuedCodes = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(): PhoneAuthProvider = instance

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential {
            require(verificationId.isNotEmpty()) { "A credential needs a verification id" }
            return PhoneAuthCredential(verificationId, smsCode)
        }

        internal fun isIssued(credential: PhoneAuthCredential): Boolean =
            issuedCodes[credential.verificationId] == credential.smsCode
    }
}
