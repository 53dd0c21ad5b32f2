/*
 * Captures EventRepositoryImpl as a fixed supertype for building a Kodein token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics2.EventRepositoryImpl
import org.kodein.type.TypeReference

class EventRepositoryTypeToken : TypeReference<EventRepositoryImpl>()
