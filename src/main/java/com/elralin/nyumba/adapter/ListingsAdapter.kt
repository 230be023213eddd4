package com.elralin.nyumba.adapter

/**
 * The latest listings are house-shaped items, shown and opened as HousesAdapter does.
 */
typealias ListingsAdapter = HousesAdapter
