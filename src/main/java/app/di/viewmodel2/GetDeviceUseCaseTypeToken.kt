/*
 * Subclassing TypeReference keeps GetDeviceUseCase as a generic argument, which superType returns
 * at runtime for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.GetDeviceUseCase
import org.kodein.type.TypeReference

class GetDeviceUseCaseTypeToken : TypeReference<GetDeviceUseCase>()
