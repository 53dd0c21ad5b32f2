package audio.seek;

import app.util.MathArrays;

import app.content2.ResourceUtils;

import seekmap.SeekMaps;
import seekmap.SeekPoint;

/**
 * {@link SeekMap} implementation for variable bit rate seeking with a table of approximate time to byte offset pairs, one entry
 * for each percent from 0 to 100% of the duration.
 */
public final class SeekTableSeekMap implements SeekMap {
    /**
     * Stores the seek table for variable bit rate data and maps between times and byte positions
     * by linear interpolation within each percent.
     */
    public final long startOffset;
    public final int frameSize;
    public final long durationUs;
    public final int averageBitrate;
    public final long dataSize;
    /**
     * One entry per percent, each a byte position scaled to 0..256 of dataSize.
     */
    public final long[] seekTable;
    public final long dataEndOffset;

    /**
     * @param startOffset The offset in bytes to the start of the data section
     * @param frameSize Frame size in bytes
     * @param durationUs Duration of the media in microseconds
     * @param averageBitrate Average bitrate
     * @param dataSize Size of the data section, or -1 if the remaining number of bytes is unknown
     * @param seekTable A table of size 100 containing approximate time to byte offset seek points, or null
     */
    public SeekTableSeekMap(long startOffset, int frameSize, long durationUs, int averageBitrate, long dataSize, long[] seekTable) {
        this.startOffset = startOffset;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.averageBitrate = averageBitrate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // -1 for dataSize carries through as -1 for the end offset.
        dataEndOffset = dataSize != -1L ? startOffset + dataSize : -1L;
    }

    @Override public long getDataEndOffset() {return dataEndOffset;}
    @Override public boolean isSeekable() {return seekTable != null;}

    @Override public long getTimeUs(long position) {
        long offset = position - startOffset;

        // Positions within the first frameSize bytes of the data, and every position when there is
        // no table, map to time 0.
        if (!isSeekable() || offset <= frameSize) {
            return 0;
        }
        long[] table = seekTable;
        ResourceUtils.checkStateNotNull(table);
        // Scales the byte offset to the table's 0..256 range; with dataSize 256000, offset 26500
        // gives 26.5.
        final double curPos = offset * 256d / dataSize;
        int index = MathArrays.binarySearchFloor(table, (long) curPos, true);

        long seekTimeBeginUs = index * durationUs / 100;
        long cacheBeginPositionBytes = table[index];
        long seekTimeEndUs = (index + 1) * durationUs / 100;
        // Entry 99 has no successor, so its upper bound is 256, the end of the data.
        long cacheEndPositionBytes = index == 99 ? 256 : table[index + 1];

        // Equal neighbouring entries would divide by zero, so the start of the percent is used
        // instead.
        double cacheRatio = cacheBeginPositionBytes == cacheEndPositionBytes ? 0d : (curPos - cacheBeginPositionBytes) /
                (cacheEndPositionBytes - cacheBeginPositionBytes);

        // Example: durationUs 100000000, index 10, entries 25 and 28, curPos 26.5 gives ratio 0.5
        // and 10500000 us.
        long estimatedSeekofstMicroSeconds = Math.round(cacheRatio * (seekTimeEndUs - seekTimeBeginUs)) + seekTimeBeginUs;

        return estimatedSeekofstMicroSeconds;
    }
    @Override public SeekMaps.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Without a table the only seek point is time 0, just after the first frame.
            SeekPoint start = new SeekPoint(0, startOffset + frameSize);
            return new SeekMaps.SeekPoints(start, start);
        }

        timeUs = MathArrays.clamp(timeUs, 0, durationUs);
        double fractionalPosition = timeUs * 100d / durationUs;
        double percentIndex = 0d;
        if (fractionalPosition <= 0d) {
            percentIndex = 0d;
        } else if (fractionalPosition >= 100d) {
            // The end of the duration maps to 256, the end of the scaled range.
            percentIndex = 256d;
        } else {
            int fractionIndex = (int) fractionalPosition;
            long[] table = seekTable;
            ResourceUtils.checkStateNotNull(table);
            long fractionStartPosition = table[fractionIndex];
            long fractionEndPosition = fractionIndex == 99 ? 256 : table[fractionIndex + 1];
            // Example: 10.5 percent with entries 25 and 28 gives 26.5.
            percentIndex = fractionStartPosition + (fractionalPosition - fractionIndex) * (fractionEndPosition - fractionStartPosition);
        }
        long positionOffset = Math.round(percentIndex / 256d * dataSize);
        // Keeps the target past the first frameSize bytes and inside the data section.
        positionOffset = MathArrays.clamp(positionOffset, frameSize, dataSize - 1);

        long seekPosition = startOffset + positionOffset;
        SeekPoint point = new SeekPoint(timeUs, seekPosition);
        return new SeekMaps.SeekPoints(point, point);
    }
    @Override public int getAverageBitrate() {return averageBitrate;}
    @Override public long getDurationUs() {return durationUs;}
}
