/*
 * A fifth token for StatusExtendedUseCase, keeping the type as a generic argument that stays
 * readable through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.StatusExtendedUseCase
import org.kodein.type.TypeReference

class StatusExtendedUseCaseTypeToken5 : TypeReference<StatusExtendedUseCase>()
