package album.pages

/** Yields one counted entry per foreground of the page, each carrying the page itself. */
fun Page.stretchForegrounds(): Sequence<WithCount<Any?>> = sequence {
    // Each foreground value becomes the count, and an empty list yields nothing.
    foregrounds.forEach {
        yield(WithCount(it, page))
    }
}
