/*
 * Captures SessionRepository as a Kodein TypeReference so DI can match it by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.session.SessionRepository
import org.kodein.type.TypeReference

class SessionRepositoryTypeToken2 : TypeReference<SessionRepository>()
