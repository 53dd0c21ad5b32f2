/*
 * Captures StatusUseCase as a runtime type token, the same type as ScopeStateTypeToken.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.StatusUseCase
import org.kodein.type.TypeReference

class ScopeStateTypeTokenC : TypeReference<StatusUseCase>()
