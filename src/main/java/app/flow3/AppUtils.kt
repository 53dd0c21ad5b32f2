/*
 * Supplies an InstanceFactory that makes a new registered single-thread executor on each create()
 * call, plus stateless companion helpers: Json-only checks for encoders and decoders, a Variance
 * to ProtoVariance mapping, a file delete that logs failure, and Base64 decoding of a Config. The
 * decoder turns Base64 text into bytes, reads one object through a stream that resolves only
 * classes from a fixed package set, and returns it only when it is a Config.
 */
package app.flow3

import android.util.Base64
import app.crashreport.Config
import concurrency.ExecutorRegistry
import factory.InstanceFactory
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable
import java.util.concurrent.Executors
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import logging.AppLog
import proto.ProtoVariance
import threading.WorkerThreadFactory
import types.Variance

internal class AppUtils : InstanceFactory {

    /** Creates a single-thread executor and registers it. */
    override fun create(): Any {
        // The registry is given the same executor instance that is returned.
        val service = Executors.newSingleThreadExecutor(WorkerThreadFactory())
        ExecutorRegistry.register(service)
        return service
    }

    companion object {
        fun checkJsonEncoder(encoder: Encoder) {
            // Fails with IllegalStateException through error() when the encoder is not a
            // JsonEncoder; the cast result itself is discarded.
            encoder as? JsonEncoder ?: error("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }

        fun Decoder.asJsonDecoder(): JsonDecoder =
            this as? JsonDecoder ?: error("This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${this::class}")

        /** Maps a [Variance] to the matching [ProtoVariance]. */
        fun Variance.toKVariance(): ProtoVariance =
            when (this) {
                Variance.INVARIANT -> ProtoVariance.INV
                Variance.IN_VARIANCE -> ProtoVariance.IN
                Variance.OUT_VARIANCE -> ProtoVariance.OUT
            }

        /** Tries to delete a file, logging if the deletion failed. */
        fun deleteOrLog(file: File): Unit {
            val deleted = file.delete()
            if (!deleted) {
                AppLog.logger.log(AppLog.tag, "Could not delete file: $file")
            }
        }

        private fun configInputStream(bytes: ByteArray): ObjectInputStream =
            object : ObjectInputStream(ByteArrayInputStream(bytes)) {
                // Packages are matched exactly, so subpackages such as java.util.concurrent are
                // not accepted.
                private val allowedPackages = setOf(
                    "java.lang",
                    "java.util",
                    Config::class.java.name.substringBeforeLast('.', "")
                )

                override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                    val isArray = desc.name.startsWith("[")
                    val elementName = if (isArray) {
                        // Strips array brackets and the object-type wrapper:
                        // "[[Ljava.lang.String;" becomes "java.lang.String", while "[I" becomes
                        // "I".
                        desc.name.trimStart('[').removePrefix("L").removeSuffix(";")
                    } else {
                        desc.name
                    }
                    // A one-character element name is a primitive type code, so primitive arrays
                    // pass without a package check.
                    val primitiveArray = isArray && elementName.length == 1
                    if (!primitiveArray && elementName.substringBeforeLast('.', "") !in allowedPackages) {
                        // InvalidClassException is an IOException, so deserializeBase64 catches it
                        // and returns null.
                        throw InvalidClassException(desc.name, "Unexpected class in serialized Config")
                    }
                    return super.resolveClass(desc)
                }
            }

        fun deserializeBase64(base64: String?): Serializable? {
            if (base64 != null) {
                try {
                    configInputStream(
                        Base64.decode(
                            base64,
                            Base64.DEFAULT
                        )
                    ).use { objectInputStream ->
                        val obj = objectInputStream.readObject()
                        // An object of any other type is dropped; the else value is unused and
                        // control falls through to the final return null.
                        if (obj is Config)
                            return obj
                        else
                            null
                    }
                } catch (e: IOException) {
                    // Errors are only printed, so the caller cannot tell a failure apart from a
                    // null or non-Config input.
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            return null
        }

    }

}
