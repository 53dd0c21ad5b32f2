package app.di3

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeTokenL4 : TypeReference<Application>()
