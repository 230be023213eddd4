/*
 * Names a mutable list of HousesResponseItem entries as one concrete class.
 */
package com.elralin.nyumba.network.houses

class HousesResponse: ArrayList<HousesResponseItem>()
