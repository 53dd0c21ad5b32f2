package app.core

import app.serial.EmptyCloseable
import preview.RequestSerializer

/** Runs every request at once, side by side; a request holds nothing (an [EmptyCloseable]). */
class AsyncSerializerFactory : RequestSerializer<AutoCloseable> {
    override suspend fun <T> run(block: suspend (request: AutoCloseable) -> T): T =
        EmptyCloseable().use { block(it) }
}
