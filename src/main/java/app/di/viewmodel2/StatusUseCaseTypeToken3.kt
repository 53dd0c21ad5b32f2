/*
 * A third token for StatusUseCase, capturing the type as a generic argument that superType
 * exposes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.StatusUseCase
import org.kodein.type.TypeReference

class StatusUseCaseTypeToken3 : TypeReference<StatusUseCase>()
