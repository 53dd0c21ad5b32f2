package app.di3

import link.LinkSource
import org.kodein.type.TypeReference

class ReaderTypeTokenQ4 : TypeReference<LinkSource>()
