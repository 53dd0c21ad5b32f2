package app.di3

import org.kodein.type.TypeReference
import galtevio.GalteVioSource

class ViewModelTypeTokenN8 : TypeReference<GalteVioSource>()
