/*
 * Captures ClientOs as TypeReference's generic argument, readable at runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.core.value.ClientOs
import org.kodein.type.TypeReference

class ClientOsTypeToken : TypeReference<ClientOs>()
