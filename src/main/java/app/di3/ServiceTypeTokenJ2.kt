/*
 * Kodein type token that keeps CoreService available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.core.CoreService
import org.kodein.type.TypeReference

class ServiceTypeTokenJ2 : TypeReference<CoreService>()
