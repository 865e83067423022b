/*
 * Picks storage locations. getRoot prefers the path from getStoragePath only when that path exists
 * and readTotalSize finds more than 50 MB there; otherwise it returns the shared external storage
 * root. getDiskCacheDir uses the app's external cache when isExternalStorage reports mounted
 * storage, and its internal cache otherwise.
 */
package com.zs.zyb.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs

import java.io.File

object SDUtil {

    //判断是否挂在了外设 以及外设的大小是够用
    fun getRoot(): File{
        val file = File(getStoragePath(true))
        if (!FileUtil.isPathExist(file)) {
            return Environment.getExternalStorageDirectory()
        }
        val path = file.absolutePath
        val totalSize = readTotalSize(path)
        // 50 * 1024 * 1024 is 52,428,800 bytes. A volume whose size could not be read reports 0,
        // so it also falls back to the external storage root.
        return if (totalSize <= 50 * 1024 * 1024) {
            Environment.getExternalStorageDirectory()
        } else {
            file
        }
    }

    //获取缓存路经
    fun getDiskCacheDir(mContext: Context): File? {
        //判断手机有没有sdcard
        return if (isExternalStorage()) mContext.externalCacheDir else mContext.cacheDir
    }

    //获取缓存路经把路经转成string
    fun getDiskCacheDirPath(mContext: Context): String {
        // Gives an empty string instead of null when no cache directory is available, so callers
        // must test for empty text.
        return getDiskCacheDir(mContext)?.path ?: ""
    }

    //判断外设的总大小
    private fun readTotalSize(path: String): Long {
        var totalSize: Long = 0
        // StatFs throws IllegalArgumentException for a path it cannot stat. That case is swallowed
        // and 0 is returned, which getRoot treats as too small.
        try {
            val stat = StatFs(path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            // Total bytes are block size times block count, e.g. 4096 × 1,000,000 blocks gives
            // 4,096,000,000.
            totalSize = blockSize * totalBlocks
        } catch (ignored: IllegalArgumentException) {
        }

        return totalSize
    }

    /*
     * 外置sd卡路径，目前始终返回空字符串
     * is_removale：是否可以移除sd扩展卡
     */
    private fun getStoragePath(is_removale: Boolean): String {
       return ""
    }

    private fun getAbsloutePath(): String {
        //获取外部存储根路径
        return Environment.getExternalStorageDirectory().absolutePath

    }

    //判断SDcard是否存在
    fun isExternalStorage(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }
}
