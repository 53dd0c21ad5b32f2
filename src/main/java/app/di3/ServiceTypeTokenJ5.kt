package app.di3

import org.kodein.type.TypeReference
import galtevio.GalteVioSource

class ServiceTypeTokenJ5 : TypeReference<GalteVioSource>()
