/*
 * Tests AmazonRequestSigner as an OkHttp interceptor. A second interceptor, added after it,
 * catches the request the signer passes on and answers 204 locally, so no network is used and the
 * test sees the signed URL. Its added parameters, RFC 3986 encoding and HMAC-SHA256 signature are
 * checked against an independent recomputation in expectedSignature. Many signings at once on a
 * thread pool must each still match their own URL.
 */
package com.lorlara.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.Base64;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AmazonRequestSignerTest {

    @Test
    public void signsTheSortedRfc3986EncodedQueryWithHmacSha256() throws Exception {
        HttpUrl[] sent = new HttpUrl[1];
        // Interceptors run in the order they are added, so the signer changes the request before
        // the capturing interceptor sees it.
        new OkHttpClient.Builder().addInterceptor(new AmazonRequestSigner("tag-1", "key 1", "secret")).addInterceptor(chain -> {
            sent[0] = chain.request().url();
            // Answering here ends the chain, so the request never leaves the process.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("").build();
        }).build().newCall(new Request.Builder().url("http://webservices.amazon.com/onca/xml?Service=AWSECommerceService"
                + "&ResponseGroup=Small,Tracks&Keywords=Sigur%20R%C3%B3s%20*%20~x%2By").build()).execute();
        HttpUrl url = sent[0];

        // queryParameter decodes, so the space in "key 1" comes back as a space.
        assertEquals("key 1", url.queryParameter("AWSAccessKeyId"));
        assertEquals("tag-1", url.queryParameter("AssociateTag"));
        // The timestamp is UTC in the form yyyy-MM-ddTHH:mm:ssZ, with seconds and no fraction.
        assertTrue(url.queryParameter("Timestamp").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        // The literal '*' is re-encoded as %2A, '~' stays as it is, and the existing %2B and
        // %C3%B3 are kept, which is RFC 3986 rather than form encoding.
        assertTrue(url.encodedQuery().contains("Keywords=Sigur%20R%C3%B3s%20%2A%20~x%2By"));

        assertEquals(expectedSignature(url), url.queryParameter("Signature"));
    }

    @Test
    public void requestsSignedOnSeveralThreadsAtOnceEachCarryTheirOwnSignature() throws Exception {
        // One signer instance is shared by every thread.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AmazonRequestSigner("tag-1", "key 1", "secret"))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("").build())
                .build();
        // 2000 requests on 4 threads, each with a different keyword: 0 to 49 repeats of "Song "
        // plus the index, for example i = 51 gives "Song 51". Any state shared between signings
        // would show up as a signature that does not match its own URL.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<HttpUrl>> sent = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            String url = "http://webservices.amazon.com/onca/xml?Service=AWSECommerceService&Keywords=" + "Song ".repeat(i % 50) + i;
            // The response carries the request it was built from, which is the signed one.
            sent.add(pool.submit(() -> client.newCall(new Request.Builder().url(url).build()).execute().request().url()));
        }
        for (Future<HttpUrl> future : sent) {
            HttpUrl url = future.get();
            assertTrue(url.queryParameter("Timestamp").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
            assertEquals(expectedSignature(url), url.queryParameter("Signature"));
        }
        pool.shutdown();
    }

    /** HMAC-SHA256 with "secret" of the method, host, path and the query sorted, without Signature. */
    private static String expectedSignature(HttpUrl url) throws Exception {
        // Names and values are encoded first, then sorted by encoded name in the TreeMap, and
        // Signature is removed so it is not part of what it signs.
        TreeMap<String, String> sorted = new TreeMap<>();
        url.queryParameterNames().forEach(name -> sorted.put(encode(name), encode(url.queryParameter(name))));
        sorted.remove("Signature");
        StringBuilder canonical = new StringBuilder("GET\nwebservices.amazon.com\n/onca/xml\n");
        sorted.forEach((name, value) -> canonical.append(name).append('=').append(value).append('&'));
        // There is always at least one parameter here, so this removes only the trailing '&'.
        canonical.setLength(canonical.length() - 1);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The MAC output is turned into standard Base64, the form it is compared with in the
        // query.
        return Base64.getEncoder().encodeToString(mac.doFinal(canonical.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** RFC 3986: unreserved characters stay, every other UTF-8 byte becomes %XX. */
    private static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            out.append(c < 128 && Character.isLetterOrDigit(c) || "-_.~".indexOf(c) >= 0 ? "" + c : String.format("%%%02X", (int) c));
        }
        return out.toString();
    }
}
