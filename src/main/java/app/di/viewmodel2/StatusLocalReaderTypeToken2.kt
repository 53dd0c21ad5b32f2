/*
 * A second token for StatusLocalReader; its superType carries the same captured type as the first
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.StatusLocalReader
import org.kodein.type.TypeReference

class StatusLocalReaderTypeToken2 : TypeReference<StatusLocalReader>()
