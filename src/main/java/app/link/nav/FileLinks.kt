package app.link.nav

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import link.Link
import link.LinkSource
import link.ResolvedLink
import java.io.File
import java.net.URLDecoder

fun String.toFileOrError(): Either<Throwable, File> = when {
    startsWith("file:") -> try {
        // "file:///path" as the links are written, "file:/path" as File.toURI and a relative parse give it
        val path = removePrefix("file://").removePrefix("file:")

        File(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8")).right()
    } catch (e: Throwable) {
        e.nonFatalOrThrow().left()
    }
    else -> IllegalArgumentException().left()
}

fun Link.linkToFile(): Either<Throwable, File> = url.toFileOrError()


/**
 * The link of a local file (the inverse of linkToFile), parsed against the source's base link. A
 * folder's link ends in "/", so relative paths resolve inside it.
 */
fun LinkSource.linkOfFile(file: File): Either<Throwable, ResolvedLink> =
    source.parseUrl("file://" + file.absolutePath + if (file.isDirectory) "/" else "").map { it.copyLink() }
