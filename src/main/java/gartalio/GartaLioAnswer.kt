package gartalio

/**
 * What the parental gate dialog shows for the question being answered: its text (null when only
 * the answer is asked for, as for a birth year) and how long it may take, in milliseconds from the
 * moment it is shown (zero or less: no limit).
 */
data class GartaLioAnswer(
    val question: CharSequence?,
    val timeout: Long,
)
