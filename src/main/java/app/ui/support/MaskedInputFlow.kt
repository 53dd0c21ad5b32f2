package app.ui.support

class MaskedInputFlow(
    private val digits: List<Int>,
    private val limit: Int,
) : Sequence<String> {

    // Shows the entered digits and fills the remaining places with bullets.
    override fun iterator(): Iterator<String> = kotlin.sequences.iterator {

        digits.forEachIndexed { index, digit ->
            if (index < limit) yield(digit.toString())
        }

        repeat(limit - digits.size) {
            yield("•")
        }
    }
}
