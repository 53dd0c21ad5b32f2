package app.di.viewmodel2

import registration.remote.SyncLocalRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SyncLocalRepositoryImpl as a generic argument, readable at runtime through
 * superType.
 */
class SyncLocalRepositoryImplTypeToken : TypeReference<SyncLocalRepositoryImpl>()
