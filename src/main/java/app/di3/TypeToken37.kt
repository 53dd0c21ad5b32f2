package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AccessManager readable at runtime for Kodein type lookups.
 */
internal class TypeToken37 : TypeReference<AccessManager>()
