package domain.repository

import app.io.EffectMapContinuation
import app.keyvalue.PreferenceEntry
import analytics2.Analytics
import data.usermodel.repository.CustomVariableFlow

interface DeviceStateRepository {
    /**
     * Like the other update methods, this only captures the key; the write happens when the
     * returned function runs.
     */
    fun update1(key: String): suspend () -> Boolean
    fun update2(key: String): suspend () -> Boolean
    fun update3(value: Long): suspend () -> Boolean
    fun flow4(key: String): CustomVariableFlow
    fun effect5(): EffectMapContinuation
    fun list6(): List<Analytics>
    fun entry7(): PreferenceEntry<*>
    fun entry8(): PreferenceEntry<*>
    fun action9(value: ArrayList<*>)
    /**
     * Returns a function rather than a value; that function takes its own argument.
     */
    fun lambda10(value: Any?, key: String): (Any?) -> Any?
    fun entry11(): PreferenceEntry<*>
}
