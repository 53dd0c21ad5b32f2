/*
 * Captures ServiceName as a runtime type token via this class's generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.account.ServiceName
import org.kodein.type.TypeReference

class HandleTypeToken : TypeReference<ServiceName>()
