package app.di3

import link.LinkSource
import org.kodein.type.TypeReference

class ReaderTypeTokenQ5 : TypeReference<LinkSource>()
