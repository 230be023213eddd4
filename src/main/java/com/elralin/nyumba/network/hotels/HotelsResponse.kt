package com.elralin.nyumba.network.hotels

/**
 * Named subclass of ArrayList so the JSON array body can be parsed as a typed list of
 * HotelsResponseItem.
 */
class HotelsResponse: ArrayList<HotelsResponseItem>()
