/*
 * An OkHttp interceptor that turns each outgoing request into a signed one. It adds the access
 * key, associate tag and a UTC timestamp to the query, sorts all parameters by name, and computes
 * an HMAC-SHA256 over method, host, path and sorted query. It then appends the Base64 result as
 * Signature. The Mac is set up once in the constructor; if that fails, or signing fails later, the
 * request goes out unchanged.
 */
package com.lorlara.network;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor implementation for the Amazon Product API request signature.
 */
public class AmazonRequestSigner implements Interceptor {

    /**
     * SimpleDateFormat is not thread-safe; each signer has its own, used under its lock.
     */
    private final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    {
        // The trailing 'Z' in the pattern is a literal, so the formatter must itself run in UTC
        // for the timestamp to be correct.
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final String associateTag;
    private final String accessKeyId;

    /**
     * Stays null when the constructor's setup throws; intercept checks it to skip signing.
     */
    private Mac mac;

    public AmazonRequestSigner(String associateTag, String accessKeyId, String secretKey) {
        this.associateTag = associateTag;
        this.accessKeyId = accessKeyId;
        try {
            this.mac = Mac.getInstance("HmacSHA256");
            // The UTF-8 bytes of the secret key become the HMAC key.
            this.mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Log.e("AmazonWS", "Couldn't initialize the hash Mac", e);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        Request signedRequest;
        if (mac != null) {
            // A null result means encoding or signing failed inside signRequest.
            signedRequest = signRequest(request);
            if (signedRequest == null) {
                // proceed with the base request on failure
                signedRequest = request;
            }
        } else {
            Log.w("AmazonWS", "Skipping the request " + request);
            signedRequest = request;
        }

        return chain.proceed(signedRequest);
    }

    private synchronized Request signRequest(Request request) {
        final HttpUrl originalUrl = request.url();

        // Every key and value is stored already percent-encoded, so the string to sign and the
        // rebuilt URL use the same form.
        final Map<String, String> parameterMap = new HashMap<>();
        try {
            parameterMap.put("AWSAccessKeyId", percentEncode(accessKeyId));
            parameterMap.put("AssociateTag", percentEncode(associateTag));
            parameterMap.put("Timestamp", percentEncode(TIMESTAMP_FORMAT.format(new Date())));

            for (String parameterName : originalUrl.queryParameterNames()) {
                // queryParameter returns the first decoded value for the name, which is then
                // re-encoded; a query parameter named like one of the three added above replaces
                // it.
                final String parameterValue = originalUrl.queryParameter(parameterName);
                parameterMap.put(percentEncode(parameterName), percentEncode(parameterValue));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("AmazonWS", "Couldn't encode the parameters", e);
            return null;
        }

        // Names are sorted by String.compareTo, so "AWSAccessKeyId" comes before "AssociateTag"
        // because 'W' sorts before 's'.
        final List<String> sortedKeys = (List<String>) Stream
                .of(parameterMap.keySet())
                .sorted(StringOrderComparator.getInstance())
                .collect(Collectors.toList());

        // Joins the sorted pairs as "a=1&b=2", with no leading ampersand.
        String signedQuery = "";
        for (String key : sortedKeys) {
            if (!signedQuery.isEmpty()) {
                signedQuery += "&";
            }
            signedQuery += key + "=" + parameterMap.get(key);
        }

        // The signed text is four newline-separated parts, for example
        // "GET\nhost\n/path\nA=1&B=2".
        final String toSign = request.method() + "\n" + originalUrl.host() + "\n" + originalUrl.encodedPath() + "\n" + signedQuery;

        final String signature;
        try {
            // Mac is not thread-safe; signRequest is synchronized, so calls take turns.
            signature = percentEncode(Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            Log.e("AmazonWS", "Couldn't sign the request query " + toSign, e);
            return null;
        }

        // Only the scheme, host and encoded path are carried over; the query is rebuilt from the
        // signed parameters.
        final HttpUrl.Builder newUrl = new HttpUrl.Builder()
                .scheme(originalUrl.scheme())
                .host(originalUrl.host())
                .encodedPath(originalUrl.encodedPath());
        // The URL's parameter order follows the map's iteration, not the sorted order used for the
        // signature.
        for (String key : parameterMap.keySet()) {
            newUrl.addEncodedQueryParameter(key, parameterMap.get(key));
        }
        // The signature is already percent-encoded, so it is added as an encoded value and not
        // encoded twice.
        newUrl.addEncodedQueryParameter("Signature", signature);

        final Request adjustedRequest = request.newBuilder()
                .url(newUrl.build())
                .build();

        return adjustedRequest;
    }

    /**
     * Null or empty input gives "". URLEncoder turns "a b*~" into "a+b*%7E", and the replacements
     * below give "a%20b%2A~".
     */
    private static String percentEncode(String input) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        final String encoded = URLEncoder.encode(input, StandardCharsets.UTF_8.name());
        // URLEncoder is not exactly URL encoder is some cases
        return encoded.replace("+", "%20")
                .replace("*", "%2A")
                .replace("%7E", "~");
    }
}
