package app.di.viewmodel

import app.keyvalue.KeyValueStore
import org.kodein.type.TypeReference

/**
 * Captures KeyValueStore, the same type ConfigTypeToken captures.
 */
public class SecretTypeToken : TypeReference<KeyValueStore>()
