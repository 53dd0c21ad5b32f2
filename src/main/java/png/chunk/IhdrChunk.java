/*
 * Reads the header chunk body in order: width and height as ints, then the five remaining header
 * bytes into trailer.
 */
package png.chunk;

import pngio.PngInput;

import java.io.IOException;

public final class IhdrChunk extends Chunk {
	public static final int TYPE = typeCode("IHDR");
	public final byte[] trailer = new byte[5];
	public int width;
	public int height;

	@Override
	public final void read(PngInput in) throws IOException {
		width = in.readInt();
		height = in.readInt();
		in.read(trailer, 0, trailer.length);
	}
}
