/*
 * Stand-in for Firebase's FirebaseAuth (Firebase is not served here): a sign-in succeeds only with
 * the code that PhoneAuthProvider issued for the credential's verification id; otherwise its Task
 * fails with a FirebaseException. Tasks come from the served play-services-tasks.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {

    /** Whether a user is signed in. */
    private var signedIn = false

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        if (!PhoneAuthProvider.isIssued(credential)) {
            return Tasks.forException(
                FirebaseException("The verification code is invalid. Please resend the code and try again.")
            )
        }
        signedIn = true
        return Tasks.forResult(AuthResult())
    }

    fun signOut() {
        signedIn = false
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
