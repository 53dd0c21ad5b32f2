package app.serial

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import preview.RequestSerializer

/** Runs one request at a time, each on a new metadata retriever that is released after it. */
class SequentialSerializerFactory : RequestSerializer<VideoFrameGenerator.ClosableMetadataRetriever> {
    private val mutex = Mutex()

    override suspend fun <T> run(block: suspend (request: VideoFrameGenerator.ClosableMetadataRetriever) -> T): T =
        mutex.withLock { VideoFrameGenerator.ClosableMetadataRetriever().use { block(it) } }
}
