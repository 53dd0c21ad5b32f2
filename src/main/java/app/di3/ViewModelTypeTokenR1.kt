package app.di3

import confirmation.ConfirmationViewModel
import org.kodein.type.TypeReference

class ViewModelTypeTokenR1 : TypeReference<ConfirmationViewModel>()
