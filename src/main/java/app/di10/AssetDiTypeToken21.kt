package app.di10

import org.kodein.type.TypeReference
import app.domain.ResourceClassFlowUseCase

/**
 * Captures ResourceClassFlowUseCase as a runtime type for Kodein bindings.
 */
class AssetDiTypeToken21 : TypeReference<ResourceClassFlowUseCase>()
