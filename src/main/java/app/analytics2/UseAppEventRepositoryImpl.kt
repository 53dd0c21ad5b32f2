package app.analytics2

import R7.c_2
import R7.m_2
import app.analytics.usecase.HandleUseAppEventContinuation
import app.keyvalue.KeyValueStore
import eventdata.UseAppEvent
import fd.U_2
import license.api.LicenseService
import serialization.DecodeFlow
import serialization.DecodeOptions
import serialization.Serializer

internal class UseAppEventRepositoryImpl(
    private val store: KeyValueStore,
    private val serializer: Serializer,
) : LicenseService {
    /**
     * Each key's value is overwritten with an empty string, not removed, so the keys stay in the
     * store.
     */
    override suspend fun clear() {
        c_2.d(store.keys()) { keys: Set<String> ->
            keys.forEach { key->
                store.getString(key, "").setAndCommit("")()
            }
        }.invoke()
    }

    override suspend fun update(key: String, event: UseAppEvent) {
        val data = serializer.encode(event, UseAppEvent::class).ok
        // The value returned by setAndCommit is invoked at once, the same way clear does it.
        store.getString(key, "").setAndCommit(data)()
    }

    override fun sync(key: String, continuation: HandleUseAppEventContinuation): Any? {
        // A missing key reads as the empty default, and that empty string is what gets decoded.
        val value = store.getString(key, "")
        val options = DecodeOptions(0)
        val input = DecodeFlow(value, serializer, UseAppEvent::class, options)
        return m_2.u(continuation, m_2.x(input, U_2.a))
    }
}
