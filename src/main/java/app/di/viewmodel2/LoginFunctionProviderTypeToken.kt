/*
 * Captures LoginFunctionProvider as TypeReference's generic argument, so Kodein can read the exact
 * type at runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.usecase.LoginFunctionProvider
import org.kodein.type.TypeReference

class LoginFunctionProviderTypeToken : TypeReference<LoginFunctionProvider>()
