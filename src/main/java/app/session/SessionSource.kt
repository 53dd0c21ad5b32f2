package app.session

import domain.repository.DeviceStateRepository

/**
 * The session source over the device state, as app.di3.BindingFactory2 kind 9 builds it; the variable module's tokens name
 * it. Nothing in this version reads a member of it.
 */
class SessionSource(val deviceStateRepository: DeviceStateRepository)
