/*
 * Through the import alias, captures the concrete registration.remote.UserRemoteRepositoryImpl
 * class, so superType reports the implementation type rather than an interface.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import registration.remote.UserRemoteRepositoryImpl as UserRemoteRepository
import org.kodein.type.TypeReference

class UserRemoteRepositoryTypeToken : TypeReference<UserRemoteRepository>()
