/*
 * Lets views accept a stateful visual model and return it.
 */
package visual.view

import app.background.StatefulVisualModel

interface VisualView {
    fun setVisual(statefulVisualModel: StatefulVisualModel)
    fun getVisual(): StatefulVisualModel?
}
