package app.wheel

import app.model.SectorId

/**
 * Найти выбранный item
 * */
fun findSelectedItem(selectedId: SectorId, items: List<Any?>): Any? =
    items.find { (it as WheelItemUi).value.id == selectedId }
