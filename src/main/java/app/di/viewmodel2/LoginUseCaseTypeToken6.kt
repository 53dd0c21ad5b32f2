/*
 * A sixth token for LoginUseCase; like the others, its superType carries the full captured type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.LoginUseCase
import org.kodein.type.TypeReference

class LoginUseCaseTypeToken6 : TypeReference<LoginUseCase>()
