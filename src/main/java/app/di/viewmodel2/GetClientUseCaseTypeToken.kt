/*
 * Subclassing TypeReference keeps GetClientUseCase as a generic argument, which superType returns
 * at runtime for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.GetClientUseCase
import org.kodein.type.TypeReference

class GetClientUseCaseTypeToken : TypeReference<GetClientUseCase>()
