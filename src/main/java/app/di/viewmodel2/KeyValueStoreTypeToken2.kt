/*
 * A second token for KeyValueStore; superType yields the same captured type for building a Kodein
 * type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.keyvalue.KeyValueStore
import org.kodein.type.TypeReference

class KeyValueStoreTypeToken2 : TypeReference<KeyValueStore>()
