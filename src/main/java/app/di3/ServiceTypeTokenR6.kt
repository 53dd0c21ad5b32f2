/*
 * Subclassing TypeReference records DeviceClassSetter as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.DeviceClassSetter
import org.kodein.type.TypeReference

class ServiceTypeTokenR6 : TypeReference<DeviceClassSetter>()
