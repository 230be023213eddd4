/*
 * Holds one Int, starting at 0, read and set through getImage_drawables and setImage_drawables.
 */
package com.elralin.nyumba.models

class ImageModel {
    private var image_drawable = 0
    fun getImage_drawables(): Int {
        return image_drawable
    }

    fun setImage_drawables(image_drawable: Int) {
        this.image_drawable = image_drawable
    }


}
