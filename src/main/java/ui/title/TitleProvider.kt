package ui.title

import app.model.PostProcessing

/** A screen model that carries its own title (the parental area shows it above the page). */
interface TitleProvider {
    val title: PostProcessing
}
