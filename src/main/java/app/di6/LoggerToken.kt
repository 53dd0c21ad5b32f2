/*
 * Captures AccessManager as a Kodein type token that can be read at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.access.AccessManager
import org.kodein.type.TypeReference

class LoggerToken : TypeReference<AccessManager>()
