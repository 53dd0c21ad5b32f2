package preview

/**
 * How a preview generator runs its requests: each run gets a request object (the generator's
 * native handle), closed after the run; a serializer decides whether runs may overlap.
 */
interface RequestSerializer<R : AutoCloseable> {
    suspend fun <T> run(block: suspend (request: R) -> T): T
}
