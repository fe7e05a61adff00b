package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.n;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source that may hold either an animated GIF or a still image, and wraps the result as
 * one or the other.
 */
public class c_2 implements com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, com.bumptech.glide.load.resource.d.a_2> {
    private static final b_2 a = new b_2();
    private static final a_2 b = new a_2();
    private String h;
    /**
     * Used first when the header says GIF; the bitmap decoder is the fallback.
     */
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> d;
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> c;
    private final com.bumptech.glide.load.b.a.c_2 e;
    private final b_2 f;
    private final a_2 g;

    static class b_2 {
        b_2() {
        }

        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.b();
        }
    }

    static class a_2 {
        a_2() {
        }

        public InputStream a(InputStream is, byte[] buffer) {
            return new n(is, buffer);
        }
    }

    public c_2(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder, com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> gifDecoder, com.bumptech.glide.load.b.a.c_2 bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
    }

    c_2(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder, com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> gifDecoder, com.bumptech.glide.load.b.a.c_2 bitmapPool, b_2 parserWrapper, a_2 streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parserWrapper;
        this.g = streamFactory;
    }

    /**
     * Borrows a byte array from a shared pool for buffering and always hands it back in the
     * finally block, even when decoding throws.
     */
    @Override // com.bumptech.glide.load.e
    public k<com.bumptech.glide.load.resource.d.a_2> a(com.bumptech.glide.load.c.g source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.d.a_2 wrapper;
        com.bumptech.glide.i.a_2 bytePool = com.bumptech.glide.i.a_2.a();
        byte[] bytes = bytePool.b();
        try {
            wrapper = a(source, width, height, bytes);
        } finally {
            bytePool.a(bytes);
        }
        // A null result from both decoders gives a null resource rather than an empty wrapper.
        return wrapper != null ? new com.bumptech.glide.load.resource.d.b_2(wrapper) : null;
    }

    /**
     * Only a source with a stream can be sniffed for GIF; otherwise it goes straight to the bitmap
     * decoder.
     */
    private com.bumptech.glide.load.resource.d.a_2 a(com.bumptech.glide.load.c.g source, int width, int height, byte[] bytes) throws IOException {
        if (source.a() != null) {
            return b(source, width, height, bytes);
        }
        return b(source, width, height);
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.c.g source, int width, int height, byte[] bytes) throws IOException {
        InputStream bis = this.g.a(source.a(), bytes);
        // Marking before the header read and resetting after lets the same stream be decoded from
        // the start; the header parse must stay within the 2048-byte mark limit or reset fails.
        bis.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(bis);
        bis.reset();
        com.bumptech.glide.load.resource.d.a_2 decoded = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            decoded = a(bis, width, height);
        }
        // A GIF the GIF decoder rejects, or any non-GIF, is retried as a bitmap using the reset
        // stream.
        if (decoded == null) {
            return b(new com.bumptech.glide.load.c.g(bis, source.b()), width, height);
        }
        return decoded;
    }

    private com.bumptech.glide.load.resource.d.a_2 a(InputStream is, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.d.a_2 wrapper;
        k<com.bumptech.glide.load.resource.c.b_2> gifResource = this.d.a(is, width, height);
        if (gifResource != null) {
            com.bumptech.glide.load.resource.c.b_2 gifData = gifResource.b();
            // Only a GIF with more than one frame stays animated; a single-frame GIF is unwrapped
            // to its first-frame bitmap and tied to the bitmap pool.
            if (gifData.d() > 1) {
                wrapper = new com.bumptech.glide.load.resource.d.a_2(null, gifResource);
            } else {
                com.bumptech.glide.load.resource.bitmap.c_2 bitmapResource = new com.bumptech.glide.load.resource.bitmap.c_2(gifData.a(), this.e);
                wrapper = new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null);
            }
            return wrapper;
        }
        return null;
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.c.g source, int width, int height) throws IOException {
        k<Bitmap> bitmapResource = this.c.a(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null) : null;
    }

    /**
     * The id joins the GIF and bitmap decoder ids and is built once, then cached.
     */
    @Override // com.bumptech.glide.load.e
    public String a() {
        if (this.h == null) {
            this.h = this.d.a() + this.c.a();
        }
        return this.h;
    }
}
