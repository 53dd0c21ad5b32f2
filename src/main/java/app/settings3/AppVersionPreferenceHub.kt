package app.settings3

import android.content.Context
import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import presentation.feature.settings2.MenuItem.Element.ButtonItem

class AppVersionPreferenceHub(context: Context) : PreferenceItemHub.Child {

    /**
     * Assigned once in init and never changed afterwards.
     */
    override val map : Map<String, List<Flow<MenuItem>>>

    init {

        // Tapping this button runs TelleZoUseCase, which opens the licence list screen.
        val showAcknowledgements = ButtonItem(
            id = "TalmeNo.AppVersionCell.ShowAcknowledgements",
            tags = setOf("info"),
            title = Template(context.getString(R.string.eph3084_app_version_cell_item_acknowledgements_text)),
            onClick = TelleZoUseCase(
                context = context
            )
        )

        // The map key is the same string as the button key. It holds a one-item list wrapping the
        // button in flowOf.
        map = mapOf(
            "TalmeNo.AppVersionCell.ShowAcknowledgements" to listOf(flowOf(showAcknowledgements))
        )

    }

}
