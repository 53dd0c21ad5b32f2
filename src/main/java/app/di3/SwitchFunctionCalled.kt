package app.di3

import app.variable.MutableVariable
import data.variable.impl.CustomVariable
import data.variable.impl.VariableAbTestGroup
import data.variable.impl.VariablePlaylistName
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import domain.repository.KeyValueStore
import serialmodule.SerializerProvider

/**
 * The root variable scope's lookup by key (caseIndex 0): "custom:" keys, "userPlaylistName", "abTestGroup:" keys, else the
 * first variable factory that knows the key. The sector animation kind stands in SwitchFunctionInternals (SwitchFunction.kt),
 * out of the build.
 */
class SwitchFunction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val caseIndex: Int
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The slots as the variables' constructors take them: custom variables read the device
                // state repository, the playlist name the config repository, A/B groups the key-value store.
                val deviceStateRepository = first as DeviceStateRepository
                val configRepository = second as ConfigRepository
                val keyValueStore = third as KeyValueStore
                val factories = fourth as List<SerializerProvider>
                val key = p1 as String
                val variable: Any
                // Prefixes are tested in this order and are case-sensitive; only keys matching
                // none go to the factories.
                if (key.startsWith("custom:", false)) {
                    variable = CustomVariable(key, deviceStateRepository)
                } else if (key.startsWith("userPlaylistName", false)) {
                    variable = VariablePlaylistName(key, configRepository)
                } else {
                    if (!key.startsWith("abTestGroup:", false)) {
                        // The first factory that knows the key supplies the variable
                        for (factory in factories) {
                            val found = factory.invoke(key) as MutableVariable<Any>?
                            if (found != null) {
                                return found
                            }
                        }
                        // Null means no factory recognised the key.
                        return null
                    }
                    variable = VariableAbTestGroup(key, keyValueStore)
                }
                return variable
            }

            else -> throw IllegalArgumentException("SwitchFunction case $caseIndex")
        }
    }
}
