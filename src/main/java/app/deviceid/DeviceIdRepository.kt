package app.deviceid

import app.io.IO
import app.keyvalue.KeyValueStore
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * Where the device id is kept: under "device_id" in [store]. [get] reads it, or makes a new
 * random id when none is stored yet (DeviceIdProvider then saves that id back); [save] stores one.
 */
class DeviceIdRepository(store: KeyValueStore) {

    private val entry = store.getString("device_id", "")

    fun get(): IO<String> = { entry.first().ifBlank { UUID.randomUUID().toString() } }

    fun save(id: String): suspend () -> Unit = { entry.setAndCommit(id)() }
}
