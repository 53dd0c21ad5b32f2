/*
 * Holds the type code for IDAT image-data chunks and reads nothing itself.
 */
package png.chunk;

public final class IdatChunk extends Chunk {
	public static final int TYPE = typeCode("IDAT");
}
