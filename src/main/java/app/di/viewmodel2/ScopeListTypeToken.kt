/*
 * Captures StatusLocalReader as a runtime type token through this class's generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.StatusLocalReader
import org.kodein.type.TypeReference

class ScopeListTypeToken : TypeReference<StatusLocalReader>()
