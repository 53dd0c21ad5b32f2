/*
 * Kodein type token that keeps DeviceClassFlowUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.DeviceClassFlowUseCase
import org.kodein.type.TypeReference

class ServiceTypeTokenQ6 : TypeReference<DeviceClassFlowUseCase>()
