/*
 * Holds the type code for the IEND end chunk and reads nothing itself.
 */
package png.chunk;

public final class IendChunk extends Chunk {
	public static final int TYPE = typeCode("IEND");
}
