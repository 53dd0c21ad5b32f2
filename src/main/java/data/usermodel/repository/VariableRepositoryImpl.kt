package data.usermodel.repository

import app.io.EffectMapContinuation
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import app.keyvalue.createStore
import app.model.VariablesConfig
import domain.repository.DeviceStateRepository
import serialization.DecodeOptions
import serialization.Serializer

class VariableRepositoryImpl(private val store: KeyValueStore, private val serializer: Serializer) : DeviceStateRepository {
    /**
     * These three entries are created once per repository and reused. An installation date that
     * was never stored reads as -1, and country and language read as empty.
     */
    private val installationDate = store.getLong("APP_INSTALLATION_DATE", -1)
    private val country = store.getString("DEVICE_COUNTRY", "")
    private val contentLanguage = store.getString("CONTENT_LANGUAGE", "")
    private val cache = mutableMapOf<String, Any>()

    override fun getVariables(): List<VariablesConfig.Analytics> {
        // Verwende den gecachten Wert.
        return customKeys
    }

    override fun setVariables(variables: ArrayList<VariablesConfig.Analytics>) {
        // Speichere die neuen Daten im Cache.
        this.customKeys = variables

    }
    // Speichere das Ergebnis in einem @Volatile-geschützten Feld
    @Volatile
    private var customKeys: List<VariablesConfig.Analytics> = emptyList()
    override fun setCountry(country: String) = this.country.setAndCommit(country)
    override fun getCountryEntry(): PreferenceEntry<String> = this.country
    override fun setContentLanguage(contentLanguage: String) = this.contentLanguage.setAndCommit(contentLanguage)
    override fun getContentLanguageEntry(): PreferenceEntry<String> = this.contentLanguage
    override fun setInstallationDate(long: Long) = installationDate.setAndCommit(long)

    override fun getInstallationDateEntry(): PreferenceEntry<Long> = installationDate

    override fun saveVariableValue(value: Any?, key: String) =
        getOrCreateCustomPreference(key).setAndCommit(CustomVariableEntity(CustomVariableEntity.Value(value)))

    /**
     * Liest den Wert einer einzelnen benutzerdefinierten Variable.
     * Nutzt den PreferenceEntry-Echtzeit-Stream.
     */
    override fun getCustomVariable(key: String): CustomVariableFlow {
        val preference = getOrCreateCustomPreference(key)
        return CustomVariableFlow(preference)
    }

    /** The stored keys as they stand (a custom variable's is "custom:" and its name). */
    override fun getCustomKeys(): EffectMapContinuation = store.keys()

    /**
     * Holt eine Custom-Variable aus dem Cache oder erstellt sie bei Bedarf neu.
     * Diese Methode stellt sicher, dass jeder Key nur ein einziges Mal als PreferenceEntry erstellt wird.
     *
     * @param key Der eindeutige Schlüssel der Variable (z.B. "userLevel").
     * @return Eine `PreferenceEntry<CustomVariableEntity>` Instanz.
     */
    @Synchronized
    private fun getOrCreateCustomPreference(key: String): PreferenceEntry<CustomVariableEntity> {
        // The prefix keeps custom entries apart from the fixed keys in the same store, so a custom
        // key "DEVICE_COUNTRY" is stored as "custom:DEVICE_COUNTRY".
        val prefKey = "custom:$key"

        // Under @Synchronized, concurrent callers with the same key get one shared entry instead
        // of racing to create two. The cast holds because this cache only ever stores these
        // entries.
        return cache.getOrPut(prefKey) {
            store.createStore(
                key = prefKey,
                defaultValue = CustomVariableEntity(),
                serializer = { value ->
                    serializer.encode(value, CustomVariableEntity::class).getOrThrow()
                },
                deserializer = { jsonString ->
                    serializer.load(jsonString, CustomVariableEntity::class, DecodeOptions(0)).getOrThrow()
                }
            )
        } as PreferenceEntry<CustomVariableEntity>
    }
}
