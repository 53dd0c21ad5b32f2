/*
 * Subclassing TypeReference keeps CountryUseCase as a generic argument, which superType returns at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.language.usecase.CountryUseCase
import org.kodein.type.TypeReference

class CountryUseCaseTypeToken : TypeReference<CountryUseCase>()
