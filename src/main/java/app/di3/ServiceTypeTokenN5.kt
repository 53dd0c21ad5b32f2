package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

class ServiceTypeTokenN5 : TypeReference<AccessManager>()
