package app.di3

import app.powermanager.PowerManager
import org.kodein.type.TypeReference

class ProviderTypeTokenP : TypeReference<PowerManager>()
