package com.elralin.nyumba.network

/**
 * The login reply: a message, the token later requests carry, and the user's names.
 */
data class LoginResponse(
    val message: String,
    val token: String,
    val user: User
)

data class User(
    val fname: String,
    val lname: String
)
