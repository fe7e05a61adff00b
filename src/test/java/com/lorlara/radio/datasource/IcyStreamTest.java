/*
 * Checks that IcyMetadataInputStream, given a metadata interval of 10, passes on only the audio
 * bytes and reports each key/value pair of its metadata blocks, whatever the sizes of the
 * underlying and caller reads. It also checks that IcyStreamDataSource fails to open a response
 * whose icy-metaint header is not a number.
 */
package com.lorlara.radio.datasource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IcyStreamTest {
    private final List<String> metadata = new ArrayList<>();

    @Test
    public void takesTheMetadataOutAcrossReadBoundaries() throws IOException {
        // After every 10 audio bytes comes a block; "\0" is an empty block, and the final "\2"
        // promises 32 bytes of which only "St" arrive, so neither bytes nor metadata are expected
        // from it.
        byte[] icy = ("0123456789" + block("StreamTitle='Aurora Lane - Northern Lights';StreamUrl='';") + "abcdefghij\0"
                + "ABCDEFGHIJ" + block("StreamTitle='Don't Stop';") + "klmnopqrst\2St").getBytes(ISO_8859_1); // ends in a block
        // The 12 pairs of chunk and buffer size put the block edges at the start, middle and end
        // of reads.
        for (int chunk : new int[] {1, 3, 7, 1000}) {
            for (int length : new int[] {1, 4, 64}) {
                // The listener and the assertion share this list, so it is cleared for each pair.
                metadata.clear();
                InputStream in = new IcyMetadataInputStream(new FilterInputStream(new ByteArrayInputStream(icy)) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Limiting each read to chunk bytes splits the length byte and block text
                        // across calls.
                        return super.read(b, off, Math.min(len, chunk)); // as the network hands them over
                    }
                }, 10, null, (key, value) -> metadata.add(key + "=" + value));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[length];
                for (int n; (n = in.read(buffer, 0, length)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                assertEquals("0123456789abcdefghijABCDEFGHIJklmnopqrst", out.toString("ISO-8859-1"));
                assertEquals(asList("StreamTitle=Aurora Lane - Northern Lights", "StreamUrl=", "StreamTitle=Don't Stop"), metadata);
            }
        }
    }

    @Test(expected = IOException.class)
    public void aBadIntervalFailsTheOpen() throws IOException {
        new IcyStreamDataSource("radio", null).openStream(new Response.Builder().code(200).message("OK")
                .request(new Request.Builder().url("http://127.0.0.1/stream").build()).protocol(Protocol.HTTP_1_1)
                .header("icy-metaint", "8k").body(ResponseBody.create(null, "audio")).build());
    }

    private static String block(String text) {
        // The length byte counts 16-byte units, rounded up: the 25 chars of "StreamTitle='Don't
        // Stop';" give (25 + 15) / 16 = 2, so 32 bytes follow.
        int blocks = (text.length() + 15) / 16;
        // The new char array holds only '\0', so the text is padded with zeros up to blocks * 16
        // chars.
        return (char) blocks + text + new String(new char[blocks * 16 - text.length()]);
    }
}
