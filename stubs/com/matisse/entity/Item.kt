// Stand-in for com.matisse.entity.Item (Matisse picker, Kotlin fork; served by no registry): one picked
// item as the filters see it (size in bytes).
package com.matisse.entity

import android.net.Uri

class Item(val uri: Uri, val mimeType: String?, val size: Long)
