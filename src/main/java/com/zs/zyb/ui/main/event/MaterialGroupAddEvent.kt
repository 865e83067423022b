/*
 * Event pairing a type string, empty by default, with a list of Photo objects.
 */
package com.zs.zyb.ui.main.event

import com.kelin.photoselector.model.Photo

data class MaterialGroupAddEvent(
    var type: String? = "",
    var photos:List<Photo>
)
