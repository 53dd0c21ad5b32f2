/*
 * Captures KeyValueStore as a fixed supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.keyvalue.KeyValueStore
import org.kodein.type.TypeReference

class KeyValueStoreTypeToken : TypeReference<KeyValueStore>()
