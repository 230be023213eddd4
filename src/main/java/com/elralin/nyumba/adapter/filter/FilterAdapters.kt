package com.elralin.nyumba.adapter.filter

/*
 * The category, beds and baths rows are single-choice rows of labels, as the rooms row is.
 */
typealias CategoryAdapter = RoomsAdapter
typealias BedsRecycler = RoomsAdapter
typealias BathsRecycler = RoomsAdapter
