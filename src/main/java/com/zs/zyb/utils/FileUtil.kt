/*
 * Manages the app's disk cache and general file chores: the cache directory comes from SDUtil,
 * getFolderSize walks it to total its bytes, formatFileSize turns that total into a megabyte
 * string, and clearCache hands the same directory to delete. delete, the create helpers and the
 * exists checks accept either a path string or a File; string forms go through getFileByPath,
 * which maps null, empty or all-whitespace paths to null, so each of those helpers then returns
 * false. Two MediaMetadataRetriever helpers read a local video's duration and a preview frame,
 * returning 0 or null when the file cannot be read.
 */
package com.zs.zyb.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat

object FileUtil {
    /**
     * 清理缓存
     */
    fun clearCache(context: Context?): Boolean {
        // Deleting goes through deleteDir, which removes the cache directory itself and not only
        // its contents; a null context reports false without touching the disk.
        return if (context != null) {
            delete(getCacheDir(context))
        } else {
            false
        }
    }

    /**
     * 获取缓存大小
     */
    fun getTotalCacheSize(context: Context?): String {
        // An empty cache also prints as an empty string, because formatFileSize maps 0 bytes to
        // "".
        return if (context != null) {
            formatFileSize(getFolderSize(getCacheDir(context)))
        } else {
            ""
        }
    }

    /**
     * 格式化单位
     * 注意：这里为了方便，进行属于级别的转换。
     * 如果想要展示std的存储空间，计算方式为：1 gb 等于 1024 mb，1 mb 等于 1024 kb，1 kb 等于 1024 b。
     * 如果想要展示厂商的存储空间，即 1 gb=1000 mb， 1mb=1000kb，1kb=1000b
     *
     * @param size 字节单位
     * @return
     */
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("0.00")
        // 小数点的时候处理方式
        df.roundingMode = RoundingMode.HALF_UP
        val resultSize: String
        // Zero bytes yields an empty string rather than "0.00 M", so callers show nothing for an
        // empty cache.
        if (size == 0L) {
            resultSize = ""
        } else {
            // Floating division keeps the fraction: 1,572,864 bytes prints "1.50 M".
            val fileS = size / 1024.0 / 1024
            Log.i("formatFileSize", "formatFileSize:  $fileS")
            // Both divisions use 1024, so the result is binary megabytes regardless of the
            // 1000-based note above; for example 5,242,880 bytes gives 5.0 and prints "5.00 M".
            resultSize = df.format(fileS) + " M"
        }
        return resultSize
    }

    /**
     * 格式化单位
     * 注意：这里为了方便，进行属于级别的转换。
     * 如果想要展示std的存储空间，计算方式为：1 gb 等于 1024 mb，1 mb 等于 1024 kb，1 kb 等于 1024 b。
     * 如果想要展示厂商的存储空间，即 1 gb=1000 mb， 1mb=1000kb，1kb=1000b
     *
     * @param size 字节单位
     * @return
     */
    fun formatFileSizeForDouble(size: Double): String {
        val df = DecimalFormat("0.00")
        // 小数点的时候处理方式
        df.roundingMode = RoundingMode.HALF_UP
        var resultSize = ""

        // There is no zero check here, so 0.0 prints "0.00 M", unlike formatFileSize.
        var fileS = size / 1024 / 1024
        Log.i("formatFileSize", "formatFileSize:  $fileS")
        resultSize = df.format(fileS) + " M"
        return resultSize
    }

    /**
     * Sums the lengths of regular files at every depth below the given directory; directory
     * entries themselves add no bytes and a null input gives 0.
     */
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        if (file != null) {
            val fileList = file.listFiles()
            for (fileTemp in fileList) {
                if (fileTemp.isDirectory) {
                    size += getFolderSize(fileTemp)
                } else {
                    size += fileTemp.length()
                }
            }
        }

        return size
    }

    /**
     * 获取缓存地址
     */
    fun getHttpCache(context: Context?, dirName: String): File {
        // Plain string joining: with a null context the base path is "", so the result is
        // File.separator followed by dirName.
        return File(getCacheDirPath(context) + File.separator + dirName)
    }

    fun getCacherDirDirName(context: Context, dirName: String): String {
        // An empty name returns "" instead of the bare cache directory path.
        if (dirName.length == 0) {
            return ""
        } else {
            return getCacheDirPath(context) + File.separator + dirName
        }
    }

    /**
     * 获取缓存地址
     */
    fun getCacheDir(context: Context?): File? {
        return if (context != null) {
            SDUtil.getDiskCacheDir(context)
        } else {
            null
        }
    }

    /**
     * 获取缓存地址
     */
    fun getCacheDirPath(context: Context?): String {
        return if (context == null) {
            ""
        } else  SDUtil.getDiskCacheDirPath(context)
    }

    /**
     * 文件或文件夹是否存在
     *
     */
    fun isPathExist(file: File?): Boolean {
        return isFileExists(file)
    }

    fun isPathExist(filePath: String?): Boolean {
        return isFileExists(filePath)
    }

    /**
     * 删除文件或文件夹
     *
     */
    fun delete(filePath: String?): Boolean {
        return delete(getFileByPath(filePath))
    }

    fun delete(file: File?): Boolean {
        // Null, which also comes from a blank path, means failure; directories are emptied
        // recursively by deleteDir and anything else goes to deleteFile.
        if (file == null) return false
        return if (file.isDirectory) {
            deleteDir(file)
        } else deleteFile(file)
    }

    /**
     * 创建文件
     *
     */
    fun createFile(filePath: String): Boolean {
        return createOrExistsFile(filePath)
    }

    fun createFile(file: File): Boolean {
        return createOrExistsFile(file)
    }

    /**
     * 创建文件夹
     *
     */
    fun createOrExistsDir(dirPath: String?): Boolean {
        return createOrExistsDir(getFileByPath(dirPath))
    }

    fun createOrExistsDir(file: File?): Boolean {
        // An existing path counts only if it is a directory; otherwise mkdirs creates it together
        // with any missing parents.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    /**
     * 创建文件
     *
     */
    fun createOrExistsFile(filePath: String?): Boolean {
        return createOrExistsFile(getFileByPath(filePath))
    }

    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // An existing path succeeds only if it is a regular file, so a directory with that name
        // gives false.
        if (file.exists()) return file.isFile
        // The parent directory is created first because createNewFile does not create parents; an
        // IOException is logged and reported as false.
        return if (!createOrExistsDir(file.parentFile)) false else try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun deleteFile(file: File?): Boolean {
        // A missing file counts as already deleted, while an existing directory returns false and
        // is left alone.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    /**
     * 删除文件夹
     *
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        // A missing directory already counts as removed, while an existing path that is not a
        // directory is refused.
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        val files = dir.listFiles()
        if (files != null && files.size != 0) {
            // Removal is depth-first and stops at the first failure with false, leaving entries
            // already deleted gone; entries that are neither files nor directories are skipped.
            for (file in files) {
                if (file.isFile) {
                    if (!file.delete()) return false
                } else if (file.isDirectory) {
                    if (!deleteDir(file)) return false
                }
            }
        }
        // The directory itself can only be removed once it is empty, so this runs after all its
        // children.
        return dir.delete()
    }

    fun isFileExists(filePath: String?): Boolean {
        return isFileExists(getFileByPath(filePath))
    }

    fun isFileExists(file: File?): Boolean {
        return if (file != null) file.exists() else false
    }

    fun getFileByPath(filePath: String?): File? {
        return if (isSpace(filePath)) null else File(filePath)
    }

    /**
     * True for null, "" or whitespace-only text such as "  \t"; the first non-whitespace character
     * ends the scan with false.
     */
    fun isSpace(filePath: String?): Boolean {
        if (filePath == null || filePath.isEmpty()) {
            return true
        }
        var i = 0
        val len = filePath.length
        while (i < len) {
            if (!Character.isWhitespace(filePath[i])) {
                return false
            }
            ++i
        }
        return true
    }

    fun getLocalVideoDuration(videoPath: String?): Int {
        var duration = 0
        try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(videoPath)
            // The duration metadata is a millisecond string; a bad path, a missing key or a
            // non-numeric value throws, and the method then returns 0.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
            return duration
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }


    //获取视频截图
    fun getVideoThumbnail(filePath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            // getFrameAtTime with no time argument picks a representative frame; an
            // IllegalArgumentException or RuntimeException leaves bitmap null.
            retriever.setDataSource(filePath)
            bitmap = retriever.getFrameAtTime()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        } finally {
            try {
                // Release runs in finally so the retriever is freed even after a failure; an
                // exception from release itself is only logged.
                retriever.release()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        return bitmap
    }

}
