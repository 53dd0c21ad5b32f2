/*
 * Suspends to pass the fragment's view model states through further calls, and returns their
 * result untyped as Any?.
 */
package app.grid.flow

import presentation.feature.grid.GridFragment

class GridSourceCollector(private val fragment: GridFragment) : suspend (Unit) -> Any? {
    override suspend fun invoke(p1: Unit): Any? {
        return R7.m_2.u(id.X_2(fragment.viewModel.states()))
    }
}
