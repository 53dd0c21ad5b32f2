package pelvorix.domain.link

/** The names some files give a link and a resolved link: the same types as link.Link / link.ResolvedLink. */
typealias PureLink = link.Link
typealias PureResolvedLink = link.ResolvedLink
