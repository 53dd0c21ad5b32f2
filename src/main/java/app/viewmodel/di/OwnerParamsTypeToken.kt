package app.viewmodel.di

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

/**
 * Captures ViewModelParams as superType for type-token lookups.
 */
internal class OwnerParamsTypeToken : TypeReference<ViewModelParams>()
