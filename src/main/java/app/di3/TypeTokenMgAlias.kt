package app.di3

import app.misc.ParentalSettingsStore
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying ParentalSettingsStore as its superType argument at runtime.
 */
class TypeTokenMgAlias : TypeReference<ParentalSettingsStore>()
