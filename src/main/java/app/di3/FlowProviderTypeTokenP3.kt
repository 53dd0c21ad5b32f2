package app.di3

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

class FlowProviderTypeTokenP3 : TypeReference<TemplatePlugin>()
