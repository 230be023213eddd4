/*
 * Pairs an integer id with a name; the generated equals and hashCode use both fields.
 */
package com.elralin.nyumba.models.filter

data class Furnishing(val id: Int, val name: String)
