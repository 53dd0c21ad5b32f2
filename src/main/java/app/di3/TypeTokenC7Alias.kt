package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying AccessManager as its superType argument at runtime.
 */
class TypeTokenC7Alias : TypeReference<AccessManager>()
