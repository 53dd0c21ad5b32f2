package app.viewmodel.di

import domain.usecase.VersionCodeProvider
import org.kodein.type.TypeReference

/**
 * Captures VersionCodeProvider as superType for type-token lookups.
 */
internal class ViewStateStoreTypeToken : TypeReference<VersionCodeProvider>()
