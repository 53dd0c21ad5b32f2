package app.serial

import android.content.Context
import app.core.AsyncSerializerFactory
import app.file.repository.FileRepository
import app.link.nav.linkToFile
import app.link.nav.linkOfFile
import arrow.core.Either
import arrow.core.raise.either
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import files.copy
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import link.Link
import link.LinkSource as LinkFactory
import link.LinkResolver
import preview.BasePreviewGenerator
import app.util.either.getOrThrow
import java.io.File
import java.util.UUID
import kotlin.coroutines.coroutineContext

class FFmpegPreviewGenerator(
    private val context: Context,
    private val fileRepository: FileRepository,
    private val linkFactory: LinkFactory,
    linkResolver: LinkResolver,
) : BasePreviewGenerator<AutoCloseable>(
    linkResolver = linkResolver,
    serializerFactory = AsyncSerializerFactory(),
) {

    /**
     * Writes the video's first frame to a JPEG with FFmpeg and returns its bytes. Throws if FFmpeg
     * reports anything other than success.
     */
    override suspend fun doProcessing(request: AutoCloseable, link: Link): ByteArray {
        return ffmpegCacheLock.withLock {
        // Clear FFmpeg's output directory, or try to create it.
        val parentCacheDir = context.externalCacheDir ?: context.cacheDir
        // This directory is shared by every call, and its files are wiped at the start of each
        // one.
        val ffmpegCacheDir = File(parentCacheDir, ".ffmpeg_thumbnail_generator/")

        if (ffmpegCacheDir.exists()) {
            // Only plain files are removed. listFiles returns null on an I/O error, and then
            // nothing is deleted.
            ffmpegCacheDir.listFiles()?.forEach { it.delete() }
        } else {
            // Up to five attempts, 16 ms apart. A failure here is not reported, so the later file
            // writes fail instead.
            for (i in 1 until 6) {
                if (ffmpegCacheDir.mkdirs()) break
                delay(16)
            }
        }

        // Create the temporary output file.
        val tempVideoFile = File(ffmpegCacheDir, "${UUID.randomUUID()}_${link.id}")

        // Obtain the locally stored video file.
        val videoFile = try { when (val localFile = link.linkToFile()) {
            is Either.Left -> either {
                // Not available as a local file: copy it into the temporary file first.
                val targetLink = linkFactory.linkOfFile(tempVideoFile).getOrThrow()
                // FFmpeg needs a filesystem path, so links that aren't local files are copied into
                // the temp file.
                val copyToTarget = fileRepository.copy(link, targetLink)
                val copyResult = app.io.attempt {
                    copyToTarget()
                    tempVideoFile
                }
                // A failed copy short-circuits the either block, and getOrThrow then raises it.
                copyResult().bind()
            }.getOrThrow()
            is Either.Right -> localFile.value
        } } catch (ex: Throwable) {
            tempVideoFile.delete()
            throw ex
        }

        // Create the temporary preview destination.
        val previewFile = File(ffmpegCacheDir, "${UUID.randomUUID()}.jpg")

        // Execute the FFmpeg command.
        if (!coroutineContext.isActive) tempVideoFile.delete()
        coroutineContext.ensureActive()
        // Any exception during the run counts as a failure instead of propagating.
        val success = try {
            val ffmpegCommand = arrayOf(
                "-y",
                "-ss", "00:00:00.000", // Grab the first frame.
                "-i", videoFile.path, // Input file path.
                "-vframes", "1", // Set the number of video frames to record to 1.
                "-vf", "scale=out_color_matrix=bt601:out_range=pc", // Make sure to output in jpeg friendly color range.
                "-qmin", "1", // Output the "best" possible quality jpeg.
                "-q:v", "1", // Output the "best" possible quality jpeg.
                previewFile.path, // Output file path.
            )
            val session = FFmpegSession.create(ffmpegCommand)
            FFmpegKitConfig.ffmpegExecute(session)
            val returnCode = session.returnCode
            // A missing return code counts as a failure. Only 0 means success.
            returnCode?.value == 0
        } catch (ex: Exception) {
            false
        }

        // Delete the temporary video file if it hasn't already been deleted.
        tempVideoFile.delete()

        // Convert the preview file to a byte array.
        return if (success) {
            try {
                // A cancellation here still deletes the preview through the finally block.
                coroutineContext.ensureActive()
                previewFile.readBytes()
            } finally {
                deleteSafely(previewFile)
            }
        } else {
            deleteSafely(previewFile)
            throw RuntimeException("FFmpeg failed to generate the preview of the video!")
        }
    }
    }

    /**
     * Up to ten attempts, 16 ms apart. If all of them fail, nothing is reported.
     */
    suspend fun deleteSafely(file: File) {
        for (i in 1 until 11) {
            if (file.delete()) break
            delay(16)
        }
    }

    private companion object {
        private val ffmpegCacheLock = Mutex()
    }

}
