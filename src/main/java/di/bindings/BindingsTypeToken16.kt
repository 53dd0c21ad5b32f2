/*
 * Kodein type token for LoginFunctionProvider, captured through the generic TypeReference
 * superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.ecommerce.usecase.LoginFunctionProvider

class BindingsTypeToken16 : org.kodein.type.TypeReference<LoginFunctionProvider>()
