package app.di3

import app.domain.DeviceClassSetter
import org.kodein.type.TypeReference

class ServiceTypeTokenR6 : TypeReference<DeviceClassSetter>()
