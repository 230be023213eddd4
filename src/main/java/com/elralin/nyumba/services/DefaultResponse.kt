/*
 * Carries a response's error flag and message as two immutable fields.
 */
package com.elralin.nyumba.services

data class DefaultResponse(
    val error : Boolean,
    val message : String
)
