package app.di.viewmodel2

import app.account.ClientName
import org.kodein.type.TypeReference

/**
 * Captures ClientName as this TypeReference subclass's superType.
 */
class ActionBinderTypeToken : TypeReference<ClientName>()
