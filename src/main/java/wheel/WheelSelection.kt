package wheel

import app.core.value.Countable

// Picks one of the items sharing the highest count, as the selection mode says.
fun <T: Countable> List<T>.selectHighest(initialItemSelectionMode: Layout2.Selection.ItemSelectionMode): T {
    // An empty list has no highest item, so it fails here, which also makes the !! below always
    // succeed.
    if (isEmpty()) {
        throw IllegalStateException()
    }

    val highest = maxByOrNull { it.count() }!!
    val highestCount = highest.count()
    // Keeps every tie: counts 3, 5, 5 leave both fives to choose from.
    val highestList = filter { it.count() == highestCount }

    return when(initialItemSelectionMode) {
        Layout2.Selection.ItemSelectionMode.FIRST -> { highestList.first() }
        Layout2.Selection.ItemSelectionMode.RANDOM -> { highestList.random() }
    }
}
