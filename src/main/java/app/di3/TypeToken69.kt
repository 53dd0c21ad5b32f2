package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

/**
 * Captures AccessManager at runtime; it names the same type as TypeToken37.
 */
internal class TypeToken69 : TypeReference<AccessManager>()
