package app.di3

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

class ViewStateTypeTokenM4 : TypeReference<ResourcesFlow>()
