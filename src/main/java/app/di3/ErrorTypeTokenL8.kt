package app.di3

import fragment.FragmentFactory
import org.kodein.type.TypeReference

class ErrorTypeTokenL8 : TypeReference<FragmentFactory>()
