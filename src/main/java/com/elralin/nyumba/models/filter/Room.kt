/*
 * Holds an integer id and a name; instances are equal when both fields match.
 */
package com.elralin.nyumba.models.filter

data class Room(val id: Int, val name: String)
