/*
 * Type token capturing ResourceClassFlowUseCase for Kodein through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import org.kodein.type.TypeReference
import app.domain.ResourceClassFlowUseCase

class AssetDiTypeToken21 : TypeReference<ResourceClassFlowUseCase>()
