package domain.repository

import link.Link

/**
 * Thirty-two accessors, each returning one Link; there is no lookup by number.
 */
interface FlowProvider {
    fun link1(): Link
    fun link2(): Link
    fun link3(): Link
    fun link4(): Link
    fun link5(): Link
    fun link6(): Link
    fun link7(): Link
    fun link8(): Link
    fun link9(): Link
    fun link10(): Link
    fun link11(): Link
    fun link12(): Link
    fun link13(): Link
    fun link14(): Link
    fun link15(): Link
    fun link16(): Link
    fun link17(): Link
    fun link18(): Link
    fun link19(): Link
    fun link20(): Link
    fun link21(): Link
    fun link22(): Link
    fun link23(): Link
    fun link24(): Link
    fun link25(): Link
    fun link26(): Link
    fun link27(): Link
    fun link28(): Link
    fun link29(): Link
    fun link30(): Link
    fun link31(): Link
    fun link32(): Link
}
