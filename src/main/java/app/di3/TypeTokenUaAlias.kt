package app.di3

import app.webserver.ResourceServer
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so ResourceServer survives erasure and is readable via superType.
 */
class TypeTokenUaAlias : TypeReference<ResourceServer>()
