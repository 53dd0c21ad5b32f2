package app.gartalio

/** Makes a new parental-gate question with its solution; one implementation per question type. */
interface GartaLioQuestionProvider {
    fun createQuestion(): GartaLioQuestion

    /** The form the gate's view model calls. */
    fun provide(): GartaLioQuestion = createQuestion()
}
