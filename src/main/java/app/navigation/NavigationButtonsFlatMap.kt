/*
 * Builds the navigation state as nested flows. Each navigation becomes one combined flow of its
 * conditions, link, button and visibility. Each container's navigations become an array flow
 * wrapped with that container. All containers then feed one outer array flow that the receiving
 * collector re-emits through emitAll, which suspends until that flow completes. Containers and
 * navigations are passed on in their input list order.
 */
package app.navigation

import app.model.ButtonContainer
import app.model.asFlow
import domain.usecase.media.foldByAnd
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import galtevio.ResourceFlowFactory

/**
 * The component's variableScope and accessManager feed every navigation's flows. The factory turns
 * each navigation's buttonLink and button args into the Button flow.
 */
internal class NavigationButtonsFlatMap(
    private val component: NavigationComponent,
    private val flowFactory: ResourceFlowFactory,
) {

    // Empty lists of flows are replaced by a single empty array, so downstream still gets a value.
    suspend fun FlowCollector<Array<NavigableNavigationContainer?>>.invoke(containers: List<ButtonContainer>) =
        emitAll(
            containers.map { container ->
                container.navigations.map { navigation ->
                    combine(
                        navigation.conditions
                            .foldByAnd(component.variableScope)
                            .asFlow(),
                        NavigationFlowFactory.create(
                            variableScope = component.variableScope,
                            navigationLink = navigation.navigationLink,
                            navigationArgs = navigation.navigationArgs,
                            config = navigation.navigationOptions,
                        ),
                        flowFactory(
                            factoryKey = navigation.buttonLink,
                            args = navigation.button,
                        ).let { NavigationButtonFlow(it, navigation) },
                        navigation.accessCategory?.let { action ->
                            component.accessManager.accessStates()
                                .let { ActionVisibilityFlow(it, action) }
                        } ?: flowOf(true),
                        NavigationItemsCombiner(),
                    )
                }
                    .let { listFlows ->
                        if (listFlows.isEmpty()) flowOf(emptyArray<NavigableNavigationButton?>())
                        else NavigationContainerArrayFlow(listFlows.toTypedArray())
                    }
                    .let { items ->
                        NavigationButtonGroupFlow(
                            upstream = items,
                            group = container,
                        )
                    }
            }
                .let {
                    // With no containers, the result is a single empty array followed by
                    // completion. Otherwise the per-container flows go to NavigationItemArrayFlow
                    // in list order. Within each navigation, combine emits nothing until all four
                    // sources have emitted. A navigation without an accessCategory counts as
                    // always visible through flowOf(true).
                    if (it.isEmpty()) flowOf(emptyArray<NavigableNavigationContainer?>())
                    else NavigationItemArrayFlow(it.toTypedArray())
                }
        )
}
