package app.di3

import android.app.Application
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Application readable at runtime for Kodein type lookups.
 */
internal class TypeToken3 : TypeReference<Application>()
