package app.di3

import org.kodein.type.TypeReference
import presentation.feature.failure.ErrorDialogViewModel

class ModelTypeTokenI : TypeReference<ErrorDialogViewModel>()
