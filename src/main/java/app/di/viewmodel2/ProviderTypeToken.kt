/*
 * Captures AccountEcommerceItemHub as a runtime type token through this class's generic
 * superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.feedback.AccountEcommerceItemHub
import org.kodein.type.TypeReference

class ProviderTypeToken : TypeReference<AccountEcommerceItemHub>()
