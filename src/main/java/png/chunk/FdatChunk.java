package png.chunk;

import pngio.PngInput;

import java.io.IOException;

/**
 * Only the leading int of the chunk body is consumed by read.
 */
public final class FdatChunk extends Chunk {
	public static final int TYPE = typeCode("fdAT");

	@Override
	public final void read(PngInput in) throws IOException {
		// the leading int is read and discarded
		in.readInt();
	}
}
