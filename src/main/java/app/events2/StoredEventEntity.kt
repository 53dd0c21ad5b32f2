/*
 * Holds one stored event: its id, app id, timestamp and JSON text.
 */
package app.events2

data class StoredEventEntity(
    val id: String,
    val appId: String,
    val timestamp: Long,
    val json: String
)
