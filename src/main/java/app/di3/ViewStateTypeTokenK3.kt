package app.di3

import org.kodein.type.TypeReference
import galtevio.VisualModelFlow

class ViewStateTypeTokenK3 : TypeReference<VisualModelFlow>()
