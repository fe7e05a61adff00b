// Stands in for Amazon's Product Advertising API (ItemSearch at /onca/xml): it checks the access
// key, the associate tag, the timestamp and the request signature (recomputed with the configured
// secret), then searches the catalogue's purchasable tracks; plus the detail pages it links to.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers ItemSearch requests by checking parameters in a fixed order: the access key, then that
 * Timestamp and Signature are present, the timestamp format, the HMAC signature, the associate
 * tag, then Service, Operation, SearchIndex and at least one search term. The first check that
 * fails produces an XML error. Only once all checks pass does it scan the catalogue for tracks
 * that carry an ASIN. The signature is recomputed from the query as it arrived, so the client must
 * encode and sort its parameters as encode does. Each match links to detailPage, which serves a
 * small HTML page for the ASIN or a 404.
 */
final class AmazonApi {
    /** The host the client signs for, whatever Host header arrives. */
    static final String SIGNED_HOST = "webservices.amazon.com";
    private static final String NS = "http://webservices.amazon.com/AWSECommerceService/2011-08-01";
    private static final String ERROR_NS = "http://ecs.amazonaws.com/doc/2011-08-01/";

    private AmazonApi() {
    }

    static StandInServer.Reply handle(StandInServer server, Catalogue catalogue, Map<String, String> q, String base) {
        String accessKey = q.get("AWSAccessKeyId");
        if (isEmpty(accessKey)) {
            return error(400, "MissingClientTokenId", "Request must contain AWSAccessKeyId or X.509 certificate.");
        }
        if (!accessKey.equals(server.amazonAccessKeyId)) {
            return error(403, "InvalidClientTokenId", "The AWS Access Key Id you provided does not exist in our records.");
        }
        for (String required : new String[] {"Timestamp", "Signature"}) {
            if (isEmpty(q.get(required))) {
                return error(400, "MissingParameter", "The request must contain the parameter " + required + ".");
            }
        }
        // Only the format is checked here, so a stale or future timestamp passes in this stub; the
        // real service also rejects a timestamp too far from its clock, with a RequestExpired
        // error.
        if (!validTimestamp(q.get("Timestamp"))) {
            return error(400, "InvalidParameterValue", "Value " + q.get("Timestamp")
                    + " for parameter Timestamp is invalid. Reason: Must be in ISO8601 format.");
        }
        if (!signatureMatches(q, server.amazonSecret)) {
            return error(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature"
                    + " you provided. Check your AWS Secret Access Key and signing method. Consult the service documentation for details.");
        }
        String tag = q.get("AssociateTag");
        if (isEmpty(tag)) {
            return error(400, "AWS.MissingParameters", "Your request is missing required parameters. Required parameters include AssociateTag.");
        }
        if (!tag.equals(server.amazonAssociateTag)) {
            return error(400, "AWS.InvalidAssociate", "Your AKIA... is not registered as an Amazon Associate. Tag: " + tag);
        }
        if (!"AWSECommerceService".equals(q.get("Service"))) {
            return error(400, "AWS.InvalidService", "The Service you requested is invalid.");
        }
        if (!"ItemSearch".equals(q.get("Operation"))) {
            return error(400, "AWS.InvalidOperationParameter", "The Operation parameter is invalid. Please modify the Operation parameter and retry.");
        }
        if (!"MP3Downloads".equals(q.get("SearchIndex"))) {
            return error(400, "AWS.InvalidEnumeratedParameter", "The value you specified for SearchIndex is invalid.");
        }
        String keywords = q.get("Keywords");
        String author = q.get("Author");
        String title = q.get("Title");
        if (isEmpty(keywords) && isEmpty(author) && isEmpty(title)) {
            return error(400, "AWS.MinimumParameterRequirement",
                    "Your request should have at least 1 of the following parameters: 'Keywords','Title','Author'.");
        }
        return StandInServer.Reply.xml(200, results(catalogue, keywords, author, title, base));
    }

    private static String results(Catalogue catalogue, String keywords, String author, String title, String base) {
        List<String> items = new ArrayList<>();
        for (Catalogue.Artist a : catalogue.artists) {
            for (Catalogue.Track t : a.tracks) {
                if (t.asin != null && matches(a, t, keywords, author, title)) {
                    items.add("<Item><ASIN>" + esc(t.asin) + "</ASIN>"
                            + "<DetailPageURL>" + esc(base + StandInServer.DETAIL_PAGE_PATH + t.asin) + "</DetailPageURL>"
                            + "<ItemAttributes><Creator Role=\"Primary Contributor\">" + esc(a.name) + "</Creator>"
                            + "<Manufacturer>Stand-in Records</Manufacturer><ProductGroup>Digital Music Track</ProductGroup>"
                            + "<Title>" + esc(t.title) + "</Title></ItemAttributes></Item>");
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<ItemSearchResponse xmlns=\"").append(NS).append("\">")
                .append("<OperationRequest><RequestId>").append(UUID.randomUUID()).append("</RequestId></OperationRequest>")
                .append("<Items><Request><IsValid>True</IsValid>");
        if (items.isEmpty()) {
            xml.append("<Errors><Error><Code>AWS.ECommerceService.NoExactMatches</Code>")
                    .append("<Message>We did not find any matches for your request.</Message></Error></Errors>");
        }
        // In this stub every match goes on one page, so TotalPages is 0 or 1; the real ItemSearch
        // returns at most ten items per page and needs ItemPage to fetch the rest.
        xml.append("</Request><TotalResults>").append(items.size()).append("</TotalResults>")
                .append("<TotalPages>").append(items.isEmpty() ? 0 : 1).append("</TotalPages>");
        for (String item : items) {
            xml.append(item);
        }
        return xml.append("</Items></ItemSearchResponse>\n").toString();
    }

    /** Author/Title: contained in the artist/title; Keywords: every word in artist, title or album. */
    private static boolean matches(Catalogue.Artist a, Catalogue.Track t, String keywords, String author, String title) {
        if (!isEmpty(author) && !a.name.toLowerCase().contains(author.trim().toLowerCase())) {
            return false;
        }
        if (!isEmpty(title) && !t.title.toLowerCase().contains(title.trim().toLowerCase())) {
            return false;
        }
        if (!isEmpty(keywords)) {
            String text = (a.name + " " + t.title + " " + (t.album == null ? "" : t.album)).toLowerCase();
            for (String word : keywords.toLowerCase().split("\\s+")) {
                if (!word.isEmpty() && !text.contains(word)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * HMAC-SHA256 with the secret over "GET\nwebservices.amazon.com\n/onca/xml\n" and the query
     * without Signature, names and values RFC 3986 encoded and sorted by name; Base64.
     */
    static boolean signatureMatches(Map<String, String> q, String secret) {
        if (isEmpty(secret)) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("Signature")) {
                sorted.put(encode(e.getKey()), encode(e.getValue()));
            }
        }
        StringBuilder canonical = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (canonical.length() > 0) {
                canonical.append('&');
            }
            canonical.append(e.getKey()).append('=').append(e.getValue());
        }
        String toSign = "GET\n" + SIGNED_HOST + "\n" + StandInServer.AMAZON_PATH + "\n" + canonical;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = Base64.getEncoder().encode(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(expected, q.get("Signature").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    /** RFC 3986: unreserved characters stay, every other UTF-8 byte becomes %XX. */
    static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }

    private static boolean validTimestamp(String timestamp) {
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                format.parse(timestamp);
                return true;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return false;
    }

    private static StandInServer.Reply error(int status, String code, String message) {
        return StandInServer.Reply.xml(status, "<?xml version=\"1.0\"?>\n<ItemSearchErrorResponse xmlns=\"" + ERROR_NS + "\">"
                + "<Error><Code>" + esc(code) + "</Code><Message>" + esc(message) + "</Message></Error>"
                + "<RequestId>" + UUID.randomUUID() + "</RequestId></ItemSearchErrorResponse>\n");
    }

    /** A plain product page for a catalogue ASIN. */
    static StandInServer.Reply detailPage(Catalogue catalogue, String asin) {
        for (Catalogue.Artist a : catalogue.artists) {
            for (Catalogue.Track t : a.tracks) {
                if (asin.equals(t.asin)) {
                    String name = esc(a.name + " - " + t.title);
                    String html = "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name
                            + "</h1><p>MP3 download, ASIN " + esc(asin) + "</p></body></html>\n";
                    return StandInServer.Reply.of(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return StandInServer.Reply.text(404, "no such product");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
