package com.lorlara.radio.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Passes the audio bytes of an ICY stream through and takes out the metadata block that follows
 * every metaInterval audio bytes. A block is one length byte times 16 bytes of text such as
 * {@code StreamTitle='Artist - Title';StreamUrl='';}, padded with zeros; each key and value is
 * reported to the listener. A null charset name means UTF-8.
 */
public class IcyMetadataInputStream extends InputStream {
    private final InputStream in;
    private final int metaInterval;
    private final Charset charset;
    private final MetadataListener listener;
    // audio bytes left before the next metadata block
    private int audioRemaining;

    public IcyMetadataInputStream(InputStream in, int metaInterval, String charsetName, MetadataListener listener) {
        this.in = in;
        this.metaInterval = metaInterval;
        this.charset = Charset.forName(charsetName != null ? charsetName : "UTF-8");
        this.listener = listener;
        // Starts with a full interval because the stream opens with audio, not with a metadata
        // block.
        this.audioRemaining = metaInterval;
    }

    @Override
    public int read() throws IOException {
        // Goes through the block-aware read so metadata is skipped here too; the 0xff mask turns
        // byte 0xFF into 255, not -1.
        byte[] one = new byte[1];
        int count = read(one, 0, 1);
        return count == -1 ? -1 : one[0] & 0xff;
    }

    /**
     * Never reads past the next metadata block, so a read returns audio bytes only.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A block is read only when the next audio byte is asked for, so a block at the very end
        // of the stream is never read.
        if (audioRemaining == 0) {
            if (!readMetadata()) {
                return -1;
            }
            audioRemaining = metaInterval;
        }
        // Capping at audioRemaining keeps block bytes out of the caller's buffer. With 10 bytes
        // left and 4096 asked, at most 10 are read.
        int count = in.read(buffer, offset, Math.min(length, audioRemaining));
        // A count of 0 or -1 leaves the counter alone; -1 is passed back as the end of the stream.
        if (count > 0) {
            audioRemaining -= count;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    /**
     * Returns false if the stream ends before the block is complete.
     */
    private boolean readMetadata() throws IOException {
        int lengthByte = in.read();
        if (lengthByte == -1) {
            return false;
        }
        // The length byte is 0 to 255, so a block holds 0 to 4080 bytes. A length of 2 gives 32
        // bytes; 0 gives an empty block that reports nothing.
        byte[] block = new byte[lengthByte * 16];
        int filled = 0;
        // A single read may return fewer bytes than asked, so this loops until the block is full.
        while (filled < block.length) {
            int count = in.read(block, filled, block.length - filled);
            if (count == -1) {
                return false;
            }
            filled += count;
        }
        int end = block.length;
        // The zero padding is dropped before decoding so it does not end up in the last value.
        while (end > 0 && block[end - 1] == 0) {
            end--;
        }
        reportPairs(new String(block, 0, end, charset));
        return true;
    }

    /**
     * A value ends at the next "';", or at the last quote for the final pair, so quotes inside a
     * title such as {@code Don't} are kept.
     */
    private void reportPairs(String text) {
        int start = 0;
        int equals;
        // The key runs from the end of the previous pair to "='". For
        // StreamTitle='A';StreamUrl=''; the pairs are (StreamTitle, A) and (StreamUrl, empty).
        while ((equals = text.indexOf("='", start)) != -1) {
            int valueStart = equals + 2;
            int valueEnd = text.indexOf("';", valueStart);
            if (valueEnd == -1) {
                valueEnd = text.lastIndexOf('\'');
                // If there is no closing quote after the value, the value runs to the end of the
                // text.
                if (valueEnd < valueStart) {
                    valueEnd = text.length();
                }
            }
            listener.onMetadata(text.substring(start, equals), text.substring(valueStart, valueEnd));
            // Skips the two characters of "';". After the last pair start lies past the end, so
            // indexOf finds nothing and the loop stops.
            start = valueEnd + 2;
        }
    }
}
