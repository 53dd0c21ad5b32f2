/*
 * Kodein type token whose captured generic argument is CoreService, kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import core.CoreService
import org.kodein.type.TypeReference

class CoreServiceToken : TypeReference<CoreService>()
