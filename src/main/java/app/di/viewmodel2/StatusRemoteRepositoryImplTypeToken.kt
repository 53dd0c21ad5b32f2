/*
 * Captures the concrete StatusRemoteRepositoryImpl class as a generic argument of TypeReference,
 * so its type stays readable at runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import registration.remote.StatusRemoteRepositoryImpl
import org.kodein.type.TypeReference

class StatusRemoteRepositoryImplTypeToken : TypeReference<StatusRemoteRepositoryImpl>()
