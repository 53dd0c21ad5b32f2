package app.template

// Merges the values of all providers; each key may be supplied by one provider only.
class TemplateValues(
    values: List<TemplatePlugin.TemplateValuesProvider>
) : TemplatePlugin.TemplateValuesProvider {
    override val values: Map<String, String> = values
        .flatMap { it.values.entries }
        .groupBy { (k, _) -> k }
        .mapValues {
            // A repeated key fails even when the values match. For example, two providers that
            // both give "a" → "x" throw.
            when (it.value.size) {
                1 -> it.value.first().value
                else -> throw IllegalArgumentException("Two template plugins try to modify the same values!")
            }
        }
}
