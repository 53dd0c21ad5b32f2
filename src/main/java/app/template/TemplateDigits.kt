package app.template

/** The decimal digits of [number], most significant first (14 gives 1, 4). */
fun digitsOf(number: Int): List<Int> =
    number.toString().map { character ->
        Character.digit(character, 10).takeIf { digit -> digit >= 0 }
            ?: throw IllegalArgumentException("Char $character is not a decimal digit")
    }
