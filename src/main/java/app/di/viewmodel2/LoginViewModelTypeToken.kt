/*
 * Subclassing TypeReference keeps LoginViewModel as a generic argument, readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import login.LoginViewModel
import org.kodein.type.TypeReference

class LoginViewModelTypeToken : TypeReference<LoginViewModel>()
