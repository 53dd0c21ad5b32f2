/*
 * Kodein type token that keeps StatsCacheUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.stats.StatsCacheUseCase
import org.kodein.type.TypeReference

class ModelTypeTokenR7 : TypeReference<StatsCacheUseCase>()
