package app.di6

import domain.usecase.RollOutEnabledFlowUseCase
import org.kodein.type.TypeReference

/**
 * Subclass of TypeReference captures RollOutEnabledFlowUseCase as a runtime type.
 */
class UserProfileToken : TypeReference<RollOutEnabledFlowUseCase>()
