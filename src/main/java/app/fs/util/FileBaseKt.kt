package app.fs.util

import app.io.IOValueEffect
import app.io.dispatchIn
import app.io.mapValue
import app.link.nav.FileLinks
import kotlinx.coroutines.Dispatchers
import link.ResolvedLink
import java.io.File

/**
 * Routes each link by its path value. "file" goes to handleFile with the converted File,
 * "http"/"https" goes to handleWeb with scheme2, and anything else throws. Everything runs on
 * Dispatchers.IO, so blocking handlers stay off the caller's thread.
 */
fun fileBase(
    effect: IOValueEffect,
    prefix: String,
    handleFile: suspend (child: ResolvedLink, file: File) -> Any?,
    handleWeb: suspend (child: ResolvedLink, url: String) -> Any?
) = effect.mapValue { child ->
    when (child.path) {
        "file" -> {
            // getOrThrow rethrows a failed conversion, so handleFile is never reached without a
            // File.
            val file = FileLinks.linkToFile(child).getOrThrow()
            return@mapValue handleFile(child, file)
        }
        "https", "http" -> return@mapValue handleWeb(child, child.scheme2)
        else -> {
            throw UnsupportedOperationException("$prefix/jvm does not support handling url ${child.scheme2}")
        }
    }
}.dispatchIn(Dispatchers.IO)

/**
 * Same routing, except that http and https links throw UnsupportedOperationException.
 */
fun fileBaseDefaultWeb(
    effect: IOValueEffect,
    prefix: String,
    handleFile: suspend (child: ResolvedLink, file: File) -> Any?
) = fileBase(
    effect = effect,
    prefix = prefix,
    handleFile = handleFile,
    handleWeb = { child, _ ->
        throw UnsupportedOperationException("$prefix/jvm does not support handling the web url ${child.scheme2}")
    }
)
