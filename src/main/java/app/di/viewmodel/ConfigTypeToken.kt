/*
 * TypeReference subclass exposing KeyValueStore through superType for generic type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.keyvalue.KeyValueStore
import org.kodein.type.TypeReference

public class ConfigTypeToken : TypeReference<KeyValueStore>()
