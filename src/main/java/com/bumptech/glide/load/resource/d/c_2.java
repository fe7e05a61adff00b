/*
 * Decodes an image-or-video source into a wrapper that holds either an animated GIF or a single
 * bitmap. decode borrows a byte array from the shared pool and hands it back however decoding
 * ends. When the source has a stream, the stream is buffered, its header is sniffed and the stream
 * is rewound. GIF data then goes to the GIF decoder, and any other data, or a GIF that yields
 * nothing, goes to the bitmap decoder. Sources without a stream go straight to the bitmap decoder.
 * getId joins the two decoders' ids once and caches the result.
 */
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class c_2 implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    /**
     * Shared defaults for the public constructor, so every instance built that way uses these same
     * two helpers, which hold no fields.
     */
    private static final b_2 a = new b_2();
    private static final a_2 b = new a_2();
    /**
     * Cached id; null until the first getId call fills it.
     */
    private String h;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> d;
    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> c;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool e;
    private final b_2 f;
    private final a_2 g;

    static class b_2 {
        b_2() {
        }

        /**
         * Builds a header parser over the stream and returns the detected type; parsing reads from
         * the stream, so callers mark before and reset after.
         */
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    static class a_2 {
        a_2() {
        }

        /**
         * Wraps the stream in a buffered stream that reads into the given array, which here is the
         * pooled array borrowed in decode.
         */
        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    public c_2(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
    }

    /**
     * Package-private so a different header sniffer and stream factory can be supplied in place of
     * the shared defaults.
     */
    c_2(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, b_2 parserWrapper, a_2 streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parserWrapper;
        this.g = streamFactory;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper wrapper;
        com.bumptech.glide.util.ByteArrayPool bytePool = com.bumptech.glide.util.ByteArrayPool.get();
        byte[] bytes = bytePool.getBytes();
        // The finally block returns the array to the pool even when decoding throws.
        try {
            wrapper = a(source, width, height, bytes);
        } finally {
            bytePool.releaseBytes(bytes);
        }
        // When the inner decode finds nothing, the caller gets null rather than an empty resource.
        return wrapper != null ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(wrapper) : null;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        // A wrapper with no stream is decoded as it is by the bitmap decoder, and the byte array
        // goes unused.
        if (source.getStream() != null) {
            return b(source, width, height, bytes);
        }
        return b(source, width, height);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        InputStream bis = this.g.a(source.getStream(), bytes);
        // reset can rewind only if the sniff stays within these 2048 bytes; after it, both
        // decoders read the data from its first byte.
        bis.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(bis);
        bis.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decoded = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            decoded = a(bis, width, height);
        }
        if (decoded == null) {
            // The new wrapper carries the buffered stream, not the original one, because bytes
            // already pulled into the buffer are gone from the original stream.
            return b(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return decoded;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(InputStream is, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper wrapper;
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = this.d.decode(is, width, height);
        if (gifResource != null) {
            com.bumptech.glide.load.resource.gif.GifDrawable gifData = gifResource.get();
            // With two or more frames the GIF resource is kept as an animation. A count of 1, or
            // 0, keeps only the first frame as a pooled bitmap resource, and the GIF resource is
            // left out of the wrapper. For example, 12 frames gives an animation and 1 frame gives
            // a bitmap.
            if (gifData.getFrameCount() > 1) {
                wrapper = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null, gifResource);
            } else {
                com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource = new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifData.getFirstFrame(), this.e);
                wrapper = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null);
            }
            return wrapper;
        }
        return null;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = this.c.decode(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null) : null;
    }

    @Override
    public String getId() {
        // The gif decoder's id comes first, then the bitmap decoder's, so swapping the decoders
        // changes the result; it is computed once, then reused.
        if (this.h == null) {
            this.h = this.d.getId() + this.c.getId();
        }
        return this.h;
    }
}
