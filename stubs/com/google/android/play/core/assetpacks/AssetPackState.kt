// Stand-in for Play asset delivery's AssetPackState: one pack's status and byte counts.
package com.google.android.play.core.assetpacks

/**
 * Holds one pack's state as given. Its progress percentage comes from the byte counts (50 of 200
 * bytes gives 25), unlike Play's, which reports the transfer to app storage separately.
 */
class AssetPackState(
    private val name: String,
    private val status: Int,
    private val errorCode: Int,
    private val bytesDownloaded: Long,
    private val totalBytesToDownload: Long,
) {
    fun name(): String = name
    fun status(): Int = status
    fun errorCode(): Int = errorCode
    fun bytesDownloaded(): Long = bytesDownloaded
    fun totalBytesToDownload(): Long = totalBytesToDownload
    fun transferProgressPercentage(): Int =
        if (totalBytesToDownload > 0) (100 * bytesDownloaded / totalBytesToDownload).toInt() else 0
}
