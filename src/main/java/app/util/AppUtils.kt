package app.util

import app.stream.ByteStreamSource
import app.stream.SegmentBuffer
import arrow.core.nonFatalOrThrow
import callbacks.ClassIdentifierConsumer
import channel.MessageChannel
import channel.WheelViewModel
import checks.DescriptorChecks
import com.google.android.gms.internal.cast.P_2
import lookup.ClassIdLookup
import mapping.MappedClassIds
import model.ContentProtectionUseCase
import names.ClassIdentifier
import v4.SetFactory

/**
 * Members that stood in AppUtils beside its DI lookup and that nothing calls: moved aside here so
 * AppUtils compiles; this file stays out of the build (build/left-out.txt) until what it names exists.
 */
object AppUtilsInternals : ClassIdentifierConsumer {
    fun readUtf8(source: SegmentBuffer, byteCount: Long): String {
        // Returns before the head is read, so a zero count on an empty buffer does not throw.
        if (byteCount == 0L) return ""

        val head = source.head ?: throw IllegalStateException("Unreacheable")

        // Fast path: the requested bytes all lie in the head segment
        if (head.size >= byteCount) {
            val pos = head.pos
            // end is capped at the segment limit. For example, pos 10 and byteCount 5 decode bytes
            // 10 to 15.
            val end = minOf(head.limit, byteCount.toInt() + pos)
            val result = SetFactory.decodeUtf8(head.data, pos, end)
            source.skip(byteCount)
            return result
        }

        // Reached only when the count is larger than the head segment.
        val bytes = P_2.C(source, byteCount.toInt())

        return SetFactory.decodeUtf8(bytes, 0, bytes.size)
    }

    fun isMappedCompanion(descriptor: ContentProtectionUseCase): Boolean {
        if (DescriptorChecks.isCompanion(descriptor)) {
            val classId = ClassIdLookup.classIdOf(descriptor)
            // A companion counts only when its outer class id is in the mapped set.
            if (classId?.outerId in MappedClassIds.classIds) {

                return true
            }
        }

        return false
    }

    fun readString(source: ByteStreamSource):String {
        // Buffers the whole stream before everything buffered is decoded.
        source.request(Long.MAX_VALUE)
        return readUtf8(source.buffer, source.buffer.size)
    }
    fun <E> trySendSafely(channel: MessageChannel<E>, element: E): Boolean = try {
        // Any result other than Failure counts as sent. nonFatalOrThrow rethrows fatal throwables,
        // and other throwables give false.
        channel.trySubmit(element) !is WheelViewModel.Failure
    } catch (e: Throwable) {
        e.nonFatalOrThrow()
        false
    }
    override fun accept(id: ClassIdentifier) {}
}
