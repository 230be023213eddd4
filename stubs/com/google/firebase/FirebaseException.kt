/*
 * Stand-in for Firebase's FirebaseException (Firebase is not served here): the error that the
 * phone sign-in stand-in reports.
 */
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
