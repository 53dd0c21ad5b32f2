/*
 * Captures StatsWatchHistoryUseCase in a TypeReference so superType returns it at runtime for DI
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.stats.StatsWatchHistoryUseCase
import org.kodein.type.TypeReference

class TypeTokenZdAlias : TypeReference<StatsWatchHistoryUseCase>()
