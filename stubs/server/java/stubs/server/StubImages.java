// Stands in for the image files the radio host, Last.fm and the custom song service link to:
// PNGs of one plain shape on a solid background, drawn at startup from stubs-data/images.json
// (each image has its own background colour, so they can be told apart).
package stubs.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Draws each entry of images.json as a PNG keyed by name, with one plain shape centred on a solid
 * background; render turns on headless AWT first and throws IOException when the file is missing.
 */
final class StubImages {
    private StubImages() {
    }

    static final class Spec {
        String name;
        int width;
        int height;
        String background;
        String foreground;
        /** circle, ring, square, diamond, triangle, stripes; anything else draws no shape. */
        String shape;
    }

    static Map<String, byte[]> render(Gson gson) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        byte[] data = StandInServer.readData("images.json");
        if (data == null) {
            throw new IOException("stubs-data/images.json is not on the classpath");
        }
        Map<String, byte[]> images = new LinkedHashMap<>();
        for (Spec spec : gson.fromJson(new String(data, StandardCharsets.UTF_8), Spec[].class)) {
            images.put(spec.name, png(spec));
        }
        return images;
    }

    private static byte[] png(Spec s) throws IOException {
        int w = s.width;
        int h = s.height;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(s.background));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.decode(s.foreground));
        int side = Math.min(w, h) / 2;
        int x = (w - side) / 2;
        int y = (h - side) / 2;
        switch (String.valueOf(s.shape)) {
            case "circle":
                g.fillOval(x, y, side, side);
                break;
            case "ring":
                g.fillOval(x, y, side, side);
                g.setColor(Color.decode(s.background));
                g.fillOval(x + side / 4, y + side / 4, side / 2, side / 2);
                break;
            case "square":
                g.fillRect(x, y, side, side);
                break;
            case "diamond":
                g.fillPolygon(new Polygon(new int[] {w / 2, x + side, w / 2, x}, new int[] {y, h / 2, y + side, h / 2}, 4));
                break;
            case "triangle":
                g.fillPolygon(new Polygon(new int[] {w / 2, x + side, x}, new int[] {y, y + side, y + side}, 3));
                break;
            case "stripes":
                int stripe = Math.max(1, h / 8);
                for (int top = stripe; top < h; top += 2 * stripe) {
                    g.fillRect(0, top, w, stripe);
                }
                break;
            default:
                break;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
