/*
 * Merges the registered converters into one. It asks each converter for a conversion, then returns
 * null, the lone candidate, or an effect that tries the candidates in registry order.
 */
package file.convert

import app.io.ioEffect
import app.io.toEither
import arrow.core.Either
import java.io.File
import java.io.IOException

internal class FileConverterProcessor(
    private val converters: FileConverterRegistry,
) : FileConverter {

    override fun getOrNull(
        src: File,
        dst: File,
    ): (suspend () -> File)? {
        val candidates = converters.all.mapNotNull { c -> c.getOrNull(src = src, dst = dst) }
        if (candidates.isEmpty()) return null

        // A single candidate is returned as is, so its failure propagates without the fallback
        // loop or wrapping IOException.
        return candidates
            .singleOrNull()
            ?: candidates
                .let { list ->
                    // Tries each converter in order and returns the first successful result.
                    ioEffect {
                        for (converter in list) {
                            // toEither turns a failing conversion into Left, so the next candidate
                            // is tried instead of aborting.
                            when (val outcome = converter.toEither().invoke()) {
                                is Either.Right -> return@ioEffect outcome.value
                                is Either.Left -> continue
                            }
                        }
                        throw IOException(
                            "None of the converters [$list] succeeded in .${src.extension} to .${dst.extension} conversion"
                        )
                    }
                }
    }
}
