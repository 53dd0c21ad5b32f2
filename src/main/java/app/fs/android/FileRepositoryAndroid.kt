/*
 * Decorates an HttpRepository. delete, watchFile and getMetadata return its results unchanged.
 * read and exists wrap its continuation in a lambda that reruns the request through an Android
 * coroutine built from the stored Context, but only when the JVM side throws
 * UnsupportedOperationException or NotImplementedError. fetchFile builds on read, so it gets the
 * same fallback. Each method only builds a suspend lambda, and nothing is read until the caller
 * invokes it.
 */
package app.fs.android

import android.content.Context
import app.effect.withEffect
import app.file.repository.FileRepository
import app.files.HttpRepository
import app.files.hexMapper
import app.files.sha1Bracket
import app.files.writeBracket
import app.io.DispatchOnContinuation
import app.io.EffectMapContinuation
import app.io.successIO
import app.io.throwIfFatal
import fsutil.FileExistsCoroutine
import fsutil.FileReadCoroutine
import link.ResolvedLink
import java.io.InputStream

/**
 * Wraps the JVM repository. delete, watchFile and getMetadata pass straight through, while
 * read and exists fall back to Android readers when the JVM side reports the link as unsupported.
 */
class FileRepositoryAndroid(
    private val context: Context,
    private val fileRepositoryJvm: HttpRepository,
) : FileRepository {
    /**
     * read(link) is called here, so the JVM continuation is built now, but the stream is only
     * produced inside sha1Bracket when the returned lambda runs.
     */
    override fun fetchFile(link: ResolvedLink): suspend () -> String {
        val content = read(link)
        return { hexMapper { sha1Bracket(content) } }
    }

    override fun delete(link: ResolvedLink): EffectMapContinuation {
        return fileRepositoryJvm.delete(link)
    }

    override fun watchFile(link: ResolvedLink, inputStreamIo: suspend () -> InputStream): suspend () -> Any? {
        return fileRepositoryJvm.watchFile(link, inputStreamIo)
    }

    override fun getMetadata(link: ResolvedLink): DispatchOnContinuation {
        return fileRepositoryJvm.getMetadata(link)
    }

    override fun read(link: ResolvedLink): suspend () -> InputStream {
        // Built eagerly, before the try below, so only errors raised when the continuation is
        // invoked reach the catch.
        val continuation = fileRepositoryJvm.read(link)

        return {
            try {
                continuation()
            } catch (e: Throwable) {
                // Every caught Throwable passes through throwIfFatal before the type check chooses
                // between the fallback and a rethrow.
                throwIfFatal(e)
                when (e) {
                    is UnsupportedOperationException,
                    is NotImplementedError,

                    -> {
                        // The JVM repository cannot handle this link, use the Android one instead
                        successIO(link)
                            .withEffect("read", FileReadCoroutine(context))
                            .invoke()
                    }

                    else -> throw e
                }
            }
        }
    }

    override fun exists(link: ResolvedLink): suspend () -> Boolean {
        // Same pattern as read, except the Android fallback answers with a Boolean from
        // FileExistsCoroutine under the "exists" effect name.
        val continuation = fileRepositoryJvm.exists(link)

        return {
            try {
                continuation()
            } catch (throwable: Throwable) {
                throwIfFatal(throwable)
                when (throwable) {
                    is NotImplementedError,
                    is UnsupportedOperationException -> {
                        // The JVM repository cannot handle this link, use the Android one instead
                        successIO(link)
                            .withEffect("exists", FileExistsCoroutine(context))
                            .invoke()
                    }

                    else -> throw throwable
                }
            }
        }
    }
}
