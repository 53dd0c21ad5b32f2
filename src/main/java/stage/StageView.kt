/*
 * Declares what a stage screen's view model exposes: Flow streams for background, layout params,
 * title layer, post-processing, links, items, selection and errors. It also declares commands for
 * sector selection, filtering, refresh, item clicks, back and dismissal. Implementations also
 * serve as FlowProvider and the access-manager view model, and expose a Navigator.
 */
package stage

import app.model.PostProcessing
import app.model.SectorId
import app.model.TitleTextLayer
import app.background.Background
import app.gesture.StageState
import app.navigation.NavigationButtonsComponent
import app.paywall.AccessManagerExt
import app.presentation.common.FlowProvider
import app.stage.StageScreen
import flow.Flow
import navigator.Navigator
import link.Link

public interface StageView : FlowProvider, AccessManagerExt.ViewModel {
    public val stage: NavigationButtonsComponent

    public val stageState: Flow<Background>

    public val stageResult: Flow<StageScreen.LayoutParams>

    public val scrollEvents: Flow<TitleTextLayer>

    public val intro: Flow<PostProcessing>

    public val sectors: Flow<Background>

    public val defaultLink: Flow<Link>

    public val navigationLink: Flow<Link>

    /**
     * Emits whole lists of links, unlike the single-link flows above.
     */
    public val navigationLinks: Flow<List<Link>>

    public fun selectSector(sectorId: SectorId)

    /**
     * Each emission is a complete item list, and each item carries its own interactive flag.
     */
    public val items: Flow<List<StageItemUi>>

    public fun hideLoader()

    public fun refresh()

    public fun setFilter(state: StageState)

    public fun onBack()

    public fun onStageItemClicked(item: StageItemUi)

    public fun dismiss()

    public val selectedItem: Flow<StageItemUi>

    public val error: Flow<Throwable>

    public val navigator: Navigator
}
