/*
 * Builds a disk cache rooted at a directory and declares the get and edit contracts it serves.
 * Builder.build requires directory to be set, picks a byte limit from either a fraction of the
 * volume size or maxSizeBytes, and passes it with fileSystem and io to DiskCacheImpl.
 */
package app.cache

import Lb.k_2
import android.os.StatFs
import okio.Path
import fe.m_2
import okio.FileSystem

interface DiskCache {
    /**
     * Returns a snapshot of the entry named [key].
     */
    operator fun get(key: String): DiskCacheImpl.SnapshotImpl?

    /**
     * Returns an editor for the entry named [key].
     */
    fun edit(key: String): DiskCacheImpl.EditorImpl?

    val fileSystem: m_2

    interface Snapshot : AutoCloseable {
        fun metadata(): Path
        val data: Path
        fun edit(): DiskCacheImpl.EditorImpl?
    }

    interface Journal {
        fun createEditor(): DiskCacheImpl.SnapshotImpl?
        fun flush()
    }

    class Builder {
        var directory: Path? = null
        var maxSizeBytes: Long = 0
        val fileSystem: FileSystem = m_2.a
        var maxSize: Double = 0.02

        val minimumSize: Long = 10 * 1024 * 1024 // 10MB
        val maximumSize: Long = 250 * 1024 * 1024 // 250MB

        val io: md.b_2 = md.b_2.c

        fun build(): DiskCacheImpl {
            val directory = checkNotNull(directory) {
                "directory == null"
            }
            // A positive fraction sizes the cache from the free space of the directory's volume.
            val maxSize = if (maxSize > 0.0) {
                try {
                    // mkdir runs on the result of m() before StatFs reads that path; any exception
                    // here, including one from StatFs, falls back to minimumSize.
                    val stats = StatFs(directory.m().apply { mkdir() }.absolutePath)
                    // Block size times block count is the volume's total bytes, for example 0.02 ×
                    // (4096 × 1,000,000) = 81,920,000, which is handed with the 10MB and 250MB
                    // bounds to k_2.K.
                    k_2.K(
                        (maxSize * (stats.blockSizeLong * stats.blockCountLong)).toLong(),
                        minimumSize,
                        maximumSize
                    )
                } catch (e: Exception) {
                    minimumSize
                }
            } else {
                // Reached when maxSize is zero or negative; maxSizeBytes defaults to 0.
                maxSizeBytes
            }

            return DiskCacheImpl(maxSize, directory, fileSystem, io)
        }
    }
}
