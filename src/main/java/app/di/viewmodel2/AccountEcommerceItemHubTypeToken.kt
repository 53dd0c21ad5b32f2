/*
 * Records AccountEcommerceItemHub as TypeReference's type argument, which superType exposes at
 * runtime so a Kodein token can be built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.feedback.AccountEcommerceItemHub
import org.kodein.type.TypeReference

class AccountEcommerceItemHubTypeToken : TypeReference<AccountEcommerceItemHub>()
