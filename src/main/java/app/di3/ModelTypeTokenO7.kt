/*
 * Subclassing TypeReference records RepositoryProvider as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.RepositoryProvider
import org.kodein.type.TypeReference

class ModelTypeTokenO7 : TypeReference<RepositoryProvider>()
