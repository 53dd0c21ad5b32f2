/*
 * Declares what a wheel screen's view model offers: flows of items, links, backgrounds, statuses,
 * paddings, layouts, prices and errors for the view to observe, plus calls the view makes on
 * clicks, selection, intro completion and lifecycle changes.
 */
package app.wheel

import app.background.Background
import app.model.AcceptedStatus
import app.model.HomeMode
import app.model.Padding
import app.navigation.NavigationButtonsComponent
import app.presentation.common.FlowProvider
import app.wheel.gesture.WheelState
import app.model.SectorId
import domain.link.PureLink
import flow.BillingSource
import flow.Flow
import source.FlowSource
import source.MappedFlowSource
import app.paywall.ViewModel
import wheel.Layout2

interface WheelViewModel : ViewModel, FlowProvider {

    val wheelItems: Flow<List<WheelItemUi>>
    val linkFlow: Flow<PureLink>
    val updateEvents: Flow<Background>
    val statusEvents: Flow<AcceptedStatus>
    val linkList: Flow<List<PureLink>>
    val closeEvents: FlowSource
    val dismissEvents: FlowSource
    val backEvents: FlowSource
    val introSectors: MappedFlowSource
    val billingSource: BillingSource
    val navigationLinks: Flow<PureLink>
    val paddings: Flow<Padding>
    val layouts: Flow<Layout2>
    val navigationButtons: NavigationButtonsComponent
    val errors: Flow<Throwable>
    val priceEvents: Flow<HomeMode>

    /**
     * Yields single items, while wheelItems emits whole lists.
     */
    fun wheelItemsFlow(): Flow<WheelItemUi>

    /**
     * WheelSectorClickHandler forwards each clicked item here.
     */
    fun onClickWheelSector(wheelItem: WheelItemUi)

    /**
     * Selects by sector id rather than by a display item.
     */
    fun selectSector(sectorId: SectorId)

    fun onResume()

    fun onIntroFinished()

    fun hideWheel()

    fun showDialog(wheelState: WheelState)

    fun onStop()

}
