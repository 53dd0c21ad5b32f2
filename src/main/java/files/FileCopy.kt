package files

import app.file.repository.FileRepository
import link.Link
import link.ResolvedLink

/** Copies [from] to [to] when the returned function runs: [to] is written with the stream that [from] reads. */
fun FileRepository.copy(from: Link, to: ResolvedLink): suspend () -> Any? = watchFile(to, read(from as ResolvedLink))
