package app.di3

import link.LinkResolver
import org.kodein.type.TypeReference

class ReaderTypeTokenR4 : TypeReference<LinkResolver>()
