/*
 * Subclassing TypeReference makes StorageSettingsChild readable through superType despite generic
 * erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.StorageSettingsChild
import org.kodein.type.TypeReference

class TypeTokenRgCAlias : TypeReference<StorageSettingsChild>()
