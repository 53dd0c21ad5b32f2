package app.font

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import app.link.nav.linkToFile
import app.media.source.DataSpecFactory
import app.model.Result
import app.util.either.getOrThrow
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import link.Link
import link.ResolvedLink

/**
 * The zip manager: downloads the archive at a link through [dataSourceFactory] into a temporary
 * file beside the target folder, then unpacks it into the folder (emptied first). The download
 * reports its progress (0 to 0.9 by the bytes read, when the length is known), the unpacking ends
 * at 1; the last item is the folder's link, or the failure. The third argument of createFontFetcher
 * (true for the Unity bundle and web archives, false for asset patches) is not read here.
 */
class FontFetcherFactoryImpl(
    private val dataSourceFactory: DataSource.Factory,
) : FontFetcherFactory {

    override fun createFontFetcher(link: Link, tempFile: ResolvedLink, isVariableFontSupported: Boolean): Flow<Result<ResolvedLink>> = flow {
        emit(Result.Loading(0f))
        val folder = tempFile.linkToFile().getOrThrow()
        val parent = folder.parentFile ?: throw IllegalArgumentException("Required value was null.")
        parent.mkdirs()
        val archive = File(parent, ".tmp_" + folder.name + ".zip")
        try {
            val dataSource = dataSourceFactory.createDataSource()
            try {
                val length = dataSource.open(DataSpecFactory.createDataSpec(Uri.parse(link.url), link.url))
                archive.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var total = 0L
                    while (true) {
                        val read = dataSource.read(buffer, 0, buffer.size)
                        if (read == C.RESULT_END_OF_INPUT) break
                        output.write(buffer, 0, read)
                        total += read
                        if (length != C.LENGTH_UNSET.toLong() && length > 0) emit(Result.Loading(0.9f * total / length))
                    }
                }
            } finally {
                dataSource.close()
            }
            folder.deleteRecursively()
            folder.mkdirs()
            try {
                unzip(archive, folder)
            } catch (e: Exception) {
                // A half-unpacked folder is removed.
                folder.deleteRecursively()
                throw e
            }
        } finally {
            archive.delete()
        }
        emit(Result.Loading(1f))
        emit(Result.Success(tempFile))
    }.catch { emit(Result.Failure(it)) }.flowOn(Dispatchers.IO)

    private fun unzip(archive: File, folder: File) {
        val root = folder.canonicalPath + File.separator
        ZipInputStream(archive.inputStream().buffered()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val target = File(folder, entry.name)
                // An entry may not leave the folder (a name with "..").
                if (!target.canonicalPath.startsWith(root)) throw SecurityException("Zip entry outside the folder: ${entry.name}")
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
