/*
 * Stand-in for Firebase's AuthResult (Firebase is not served here): what a successful sign-in
 * gives; the app reads nothing from it.
 */
package com.google.firebase.auth

class AuthResult internal constructor()
