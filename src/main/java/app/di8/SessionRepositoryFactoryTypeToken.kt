/*
 * Captures the nested SessionRepository.Factory type as a Kodein TypeReference for DI binding and
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.session.SessionRepository
import org.kodein.type.TypeReference

class SessionRepositoryFactoryTypeToken : TypeReference<SessionRepository.Factory>()
