package app.di3

import org.kodein.type.TypeReference
import gartalio.web.GartaLioWebHandlerFactory

class ResultTypeTokenI0 : TypeReference<GartaLioWebHandlerFactory>()
