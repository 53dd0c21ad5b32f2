/*
 * TypeReference subclass recording FlowProvider, readable at runtime through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.repository.FlowProvider
import org.kodein.type.TypeReference

public class DeviceTypeToken : TypeReference<FlowProvider>()
