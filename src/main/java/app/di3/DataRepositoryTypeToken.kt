/*
 * Subclasses TypeReference so Kodein can read the DataRepository type argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.DataRepository
import org.kodein.type.TypeReference

internal class DataRepositoryTypeToken : TypeReference<DataRepository>()
