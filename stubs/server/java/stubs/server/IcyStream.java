// Stands in for a station's Shoutcast/Icecast style live stream: endless filler audio bytes, paced,
// and, when the client sends "Icy-Metadata: 1", an "icy-metaint: N" header and after every N audio
// bytes a metadata block (length byte L, then L*16 bytes) with StreamTitle='Artist - Title';
// going through the station's playlist.
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class IcyStream {
    private IcyStream() {
    }

    /**
     * Writes until the client goes away or the server stops. Every connection starts at the
     * playlist's first entry. The audio byte number k (metadata not counted) is k % 256. A block
     * carries the title when it differs from the last one sent on this connection, else it is
     * empty (L = 0).
     */
    static void serve(HttpExchange ex, StandInServer server, String stationId, List<String> playlist)
            throws IOException, InterruptedException {
        String icyMetadata = ex.getRequestHeaders().getFirst("Icy-Metadata");
        boolean withMetadata = icyMetadata != null && icyMetadata.trim().equals("1");
        int metaInt = Math.max(1, server.metaInterval);
        long tickMillis = Math.max(1, server.tickMillis);
        int bytesPerTick = Math.max(1, server.bytesPerTick);
        long ticksPerTitle = Math.max(1, server.titleIntervalMillis / tickMillis);

        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", "audio/mpeg");
        headers.set("Cache-Control", "no-cache");
        headers.set("icy-name", stationId);
        // The bitrate is always 128 here, whatever rate bytesPerTick and tickMillis give. A real
        // server reports the stream's own bitrate.
        headers.set("icy-br", "128");
        if (withMetadata) {
            headers.set("icy-metaint", Integer.toString(metaInt));
        }
        // A length of 0 makes HttpServer send the body chunked, unlike Icecast and Shoutcast,
        // which send the stream unchunked.
        ex.sendResponseHeaders(200, 0);
        if ("HEAD".equals(ex.getRequestMethod()) || playlist.isEmpty()) {
            return;
        }

        OutputStream out = ex.getResponseBody();
        long audioBytes = 0;
        int untilMetadata = metaInt;
        String lastTitle = null;
        for (long tick = 0; server.isRunning(); tick++) {
            String title = playlist.get((int) ((tick / ticksPerTitle) % playlist.size()));
            ByteArrayOutputStream chunk = new ByteArrayOutputStream(bytesPerTick + 64);
            for (int left = bytesPerTick; left > 0; ) {
                int n = withMetadata ? Math.min(left, untilMetadata) : left;
                for (int i = 0; i < n; i++) {
                    chunk.write((int) (audioBytes++ & 0xFF));
                }
                left -= n;
                if (withMetadata && (untilMetadata -= n) == 0) {
                    chunk.write(metadataBlock(title.equals(lastTitle) ? null : title));
                    lastTitle = title;
                    untilMetadata = metaInt;
                }
            }
            out.write(chunk.toByteArray());
            out.flush();
            Thread.sleep(tickMillis);
        }
    }

    static byte[] metadataBlock(String title) {
        if (title == null) {
            return new byte[] {0};
        }
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min(255, (text.length + 15) / 16);
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, blocks * 16));
        return block;
    }
}
