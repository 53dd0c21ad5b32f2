/*
 * Holds the shared state for extractors that seek within an input: the seek map, track output,
 * position holder, seek target and progress flags. Subclasses supply seekInput, which advances a
 * seek and fills a SeekResult, and findPosition. Reset returns the state either to a fresh start
 * or to a pending seek. UnseekableSeekMap reports no seek points and no positions.
 */
package media.seek;

import extractor.Extractor;
import extractor.ExtractorPosition;
import extractor.SeekMaps;
import extractor.TrackOutput;

import input.ExtractorInput;

import media.DataBuffer;
import media.ParsingException;

/**
 * Base class for extractors that seek.
 */
public abstract class SeekingExtractor {
    public int seekState;
    /**
     * Either {@link SeekMap} or null.
     */
    public SeekMap seekMap;
    public TrackOutput trackOutput;
    public boolean endOfInput;
    public final PositionHolder positionHolder = new PositionHolder();
    public Extractor extractorInput;
    public long lastTimeUs;
    public int retryCount;
    public long seekTimeUs;
    public long seekPosition;
    public boolean seeking;
    public SeekResult seekResult = new SeekResult();
    public long targetTimeUs;

    /**
     * Sets the extractor's target time.
     *
     * @param targetTimeUs the target time
     */
    public void setTargetTimeUs(long targetTimeUs) {
        this.targetTimeUs = targetTimeUs;
    }

    /**
     * With resetState true the seek result is replaced and seekPosition and seekState go to 0;
     * otherwise seekState becomes 1 while the existing result and position are kept. Both paths
     * set seekTimeUs to -1 and targetTimeUs to 0.
     */
    public void reset(boolean resetState) {
        if (resetState) {
            seekResult = new SeekResult();
            seekPosition = 0;
            seekState = 0;
        } else {
            seekState = 1;
        }
        seekTimeUs = -1;
        targetTimeUs = 0;
    }

    public abstract boolean seekInput(ExtractorInput extractorInput, long seekTimeUs, SeekResult seekResult) throws ParsingException;

    public abstract long findPosition(ExtractorInput extractorInput);

    public static final class UnseekableSeekMap implements SeekMap {
        @Override
        public final SeekMaps getSeekPoints() {
            return new SeekMaps.Unseekable(-9223372036854775807L);
        }

        @Override
        public final long getPositionUs(ExtractorPosition position) {
            // Every position maps to -1, since this map offers nothing to seek to.
            return -1L;
        }

        @Override
        public final void setTimeUs(long timeUs) {

        }
    }

    /**
     * A result of a call to {@link #seekInput(ExtractorInput, long, SeekResult)}.
     */
    public static final class SeekResult {

        public ModelLoader2.Result nestedResult;

        public DataBuffer buffer;

    }
}
