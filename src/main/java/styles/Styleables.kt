package styles

/** The attribute sets that the link widgets read from their layouts (res/values/ui-core_attrs.xml). */
object Styleables {
    /** LinkTextView: [0] the template of its text. */
    val textAttrs: IntArray get() = R.styleable.LinkTextView

    /** LinkTextButtonView: [0] whether it scales up while pressed. */
    val buttonAttrs: IntArray get() = R.styleable.LinkTextButtonView

    /** LinkEditText: [0] the template of its hint. */
    val linkEditText: IntArray get() = R.styleable.LinkEditText
}
