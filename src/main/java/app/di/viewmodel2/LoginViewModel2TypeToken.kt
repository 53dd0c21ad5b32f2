/*
 * Captures login.LoginViewModelImpl, imported here as LoginViewModel2; ViewModelFactory reads its
 * superType to type the provider binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import login.LoginViewModelImpl as LoginViewModel2
import org.kodein.type.TypeReference

class LoginViewModel2TypeToken : TypeReference<LoginViewModel2>()
