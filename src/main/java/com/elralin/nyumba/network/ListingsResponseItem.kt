package com.elralin.nyumba.network

import com.elralin.nyumba.network.houses.HousesResponseItem

/**
 * The latest listings hold houses, apartments and hotels, each in the shape of a house item.
 */
typealias ListingsResponseItem = HousesResponseItem
