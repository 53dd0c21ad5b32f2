/*
 * Type token that gives Kodein the ConfigSource type through subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import config.ConfigSource
import org.kodein.type.TypeReference

internal class TypeToken19 : TypeReference<ConfigSource>()
