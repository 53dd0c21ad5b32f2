/*
 * Keeps ParentalSettingsStore available at runtime through TypeReference's superType despite
 * erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.misc.ParentalSettingsStore
import org.kodein.type.TypeReference

class TypeTokenMgAlias : TypeReference<ParentalSettingsStore>()
