package app.di3

import app.analytics.StartUpTimeAnalyticsFlow
import org.kodein.type.TypeReference

class DatabaseTypeTokenP8 : TypeReference<StartUpTimeAnalyticsFlow>()
