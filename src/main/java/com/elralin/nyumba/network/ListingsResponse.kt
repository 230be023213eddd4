package com.elralin.nyumba.network

import java.util.ArrayList

/**
 * This is a class representing a list of [ListingsResponseItem]
 */
class ListingsResponse : ArrayList<ListingsResponseItem>()
