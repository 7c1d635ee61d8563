/*
 * Finds an image's type or orientation by asking a list of ImageHeaderParser instances in order
 * until one recognizes it. Each public method adapts one input kind, an InputStream, a ByteBuffer
 * or a ParcelFileDescriptorRewinder, into a TypeReader or OrientationReader. The reader runs a
 * single parser and then returns the input to its starting position, so every parser reads the
 * same bytes. The two private loops stop at the first result that is not UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Internal utility class to interact with lists of {@link ImageHeaderParser}s, that is, to get
 * orientation and types.
 */
public final class ImageHeaderParserUtils {

  /**
   * A null stream gives UNKNOWN without consulting any parser.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final InputStream is,
      final ArrayPool byteArrayPool
  ) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Streams without mark support are wrapped in a buffered stream that draws its arrays from the
    // pool. The mark limit 5242880 is 5 MiB, and under the InputStream contract a reset may fail
    // if a parser reads further than that past the mark.
    final InputStream bufferedStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;

    // Mark the current position so that each parser can reset the stream to it after reading.
    bufferedStream.mark(5242880);

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(bufferedStream);
        } finally {
          // Resetting in finally restores the mark even when a parser throws, so the next parser
          // starts at the same byte.
          bufferedStream.reset();
        }
      }
    });
  }

  /**
   * A null buffer gives UNKNOWN; otherwise each parser reads the buffer directly and the buffer is
   * rewound after each one.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ByteBuffer buffer
  ) throws IOException {

    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(buffer);
        } finally {
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  /**
   * Reads the orientation from a stream, with the same wrapping and reset as getType. A null stream
   * gives -1.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final InputStream is,
      final ArrayPool byteArrayPool
  ) throws IOException {
    if (is == null) {
      return -1;
    }

    final InputStream bufferedStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;

    // Mark the current position so that each parser can reset the stream to it after reading.
    bufferedStream.mark(5242880);

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(bufferedStream, byteArrayPool);
        } finally {
          bufferedStream.reset();
        }
      }
    });
  }

  /**
   * A null buffer gives -1; the pool is passed through to each parser, and the buffer is rewound
   * after each one.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool
  ) throws IOException {

    if (buffer == null) {
      return -1;
    }

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(buffer, byteArrayPool);
        } finally {
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  // Returns the first orientation a parser recognizes, or -1 if none does.
  private static int getOrientationInternal(
      List<ImageHeaderParser> parsers, OrientationReader reader
  ) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int orientation = reader.getOrientationAndRewind(imageHeaderParser);
      // -1 means no orientation was found, so a parser that returns it lets the next parser try.
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  // Returns the first type a parser recognizes, or UNKNOWN if none does.
  private static ImageHeaderParser.ImageType getTypeInternal(
      List<ImageHeaderParser> parsers, TypeReader reader
  ) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType type = reader.getTypeAndRewind(imageHeaderParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Each parser gets a new buffered FileInputStream on the descriptor, opened only after the
   * descriptor is rewound to its start.
   */
  public static int getOrientation(
      final List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder parcelRewinder,
      final ArrayPool byteArrayPool
  ) throws IOException {
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream forInputStream = null;
        try {
          forInputStream = new RecyclableBufferedInputStream(
                  new FileInputStream(parcelRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getOrientation(forInputStream, byteArrayPool);
        } finally {
          if (forInputStream != null) {
            // release returns the stream's buffer to the pool; the null check covers a failure
            // while the stream is being built.
            forInputStream.release();
          }
          // Rewinding again leaves the descriptor at its start for the next parser or the caller,
          // even if the parser threw.
          parcelRewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Type counterpart of getOrientation(parsers, rewinder, pool), with the same per-parser stream, release and rewind.
   */
  public static ImageHeaderParser.ImageType getType(
      final List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder parcelRewinder,
      final ArrayPool byteArrayPool
  ) throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {

        RecyclableBufferedInputStream forInputStream = null;
        try {
          forInputStream = new RecyclableBufferedInputStream(
                  new FileInputStream(parcelRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getType(forInputStream);
        } finally {
          if (forInputStream != null) {
            forInputStream.release();
          }
          parcelRewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Each reader runs one parser on the shared input and must leave the input where it found it,
   * because the loops reuse that input for the next parser.
   */
  private interface OrientationReader {
    int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
  }
}
