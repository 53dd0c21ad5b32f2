package app.fs.util

import app.io.IO
import app.io.createDispatchedScope
import app.io.mapSuspend
import app.link.nav.linkToFile
import app.util.either.getOrThrow
import kotlinx.coroutines.Dispatchers
import link.ResolvedLink
import java.io.File
import java.net.URI

/**
 * Routes each link by its URI scheme. "file" goes to handleFile with the converted File,
 * "http"/"https" goes to handleWeb with the link's url, and anything else throws. Everything runs on
 * Dispatchers.IO, so blocking handlers stay off the caller's thread.
 */
fun <R> fileBase(
    effect: IO<ResolvedLink>,
    prefix: String,
    handleFile: suspend (child: ResolvedLink, file: File) -> R,
    handleWeb: suspend (child: ResolvedLink, url: String) -> R
): IO<R> = effect.mapSuspend { child ->
    when (URI(child.url).scheme) {
        "file" -> {
            // getOrThrow rethrows a failed conversion, so handleFile is never reached without a
            // File.
            val file = child.linkToFile().getOrThrow()
            handleFile(child, file)
        }
        "https", "http" -> handleWeb(child, child.url)
        else -> {
            throw UnsupportedOperationException("$prefix/jvm does not support handling url ${child.url}")
        }
    }
}.createDispatchedScope(Dispatchers.IO)

/**
 * Same routing, except that http and https links throw UnsupportedOperationException.
 */
fun <R> fileBaseDefaultWeb(
    effect: IO<ResolvedLink>,
    prefix: String,
    handleFile: suspend (child: ResolvedLink, file: File) -> R
): IO<R> = fileBase(
    effect = effect,
    prefix = prefix,
    handleFile = handleFile,
    handleWeb = { child, _ ->
        throw UnsupportedOperationException("$prefix/jvm does not support handling the web url ${child.url}")
    }
)
