/*
 * Stand-in for Firebase's PhoneAuthCredential (Firebase is not served here): a verification id
 * with the code typed for it, checked by FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    internal val smsCode: String
)
