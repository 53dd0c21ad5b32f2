package app.deviceid

import app.io.throwIfFatal

/**
 * Wraps an id supplier so each supplied id is written back to the repository before being
 * returned.
 */
class DeviceIdFlatTapCoroutine(
    private val deviceId: suspend () -> String,
    private val deviceIdRepository: DeviceIdRepository
) : suspend () -> String {
    override suspend fun invoke(): String {
        val provided = deviceId()
        // Only builds the save action; nothing is written until save() runs.
        val save = deviceIdRepository.save(provided)
        // A failed save is ignored unless the error is fatal; the id is returned either way.
        try {
            save()
        } catch (e: Throwable) {
            e.throwIfFatal()
        }
        return provided
    }
}
