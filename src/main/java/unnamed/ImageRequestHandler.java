package unnamed;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import java.util.Objects;
import okio.Source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * Base for handlers that can recognise a request and load its image. The retry and replay hooks
 * default to none, and subclasses override them as needed.
 */
public abstract class ImageRequestHandler {

  public static final class Result {
    private final Bitmap bitmap;
    private final Source source;
    private final Picasso.LoadedFrom loadedFrom;
    private final int exifOrientation;

    public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
      this(Objects.requireNonNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
    }

    /**
     * Exactly one of bitmap and source must be non-null. Both or neither throws AssertionError.
     * The public constructors always pass an EXIF orientation of 0.
     */
    Result(Bitmap bitmap, Source source, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
      if ((bitmap != null) == (source != null)) {
        throw new AssertionError();
      }
      this.bitmap = bitmap;
      this.source = source;
      this.loadedFrom = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
      this.exifOrientation = exifOrientation;
    }

    public Result(Source source, Picasso.LoadedFrom loadedFrom) {
      this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
    }

    /** Returns the loaded {@link Bitmap}, or {@code null} if the content is not a bitmap image. */
    public Bitmap getBitmap() {
      return bitmap;
    }

    /** Returns the loaded source, or {@code null} if the content is a bitmap image. */
    public Source getSource() {
      return source;
    }

    public Picasso.LoadedFrom getLoadedFrom() {
      return loadedFrom;
    }

    int getExifOrientation() {
      return exifOrientation;
    }
  }

  public abstract boolean canHandle(Request data);

  public abstract Result load(Request request, int networkPolicy) throws IOException;

  int getRetryCount() {
    return 0;
  }

  boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
    return false;
  }

  boolean supportsReplay() {
    return false;
  }

  /**
   * Downsamples only when the image exceeds the target in some dimension. A zero target leaves
   * that dimension unconstrained. For example, 4000x3000 into 1000x1000 gives widthRatio 4 and
   * heightRatio 3. With request.centerInside it picks 4, otherwise 3. Floor means a ratio of 1.9 still gives
   * 1.
   */
  static void calculateSampleSize(int targetWidth, int targetHeight, int width, int height,
      BitmapFactory.Options options, Request request) {
    int sampleSize = 1;
    if (height > targetHeight || width > targetWidth) {
      final int heightRatio;
      final int widthRatio;
      if (targetHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) targetWidth);
      } else if (targetWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) targetHeight);
      } else {
        heightRatio = (int) Math.floor((float) height / (float) targetHeight);
        widthRatio = (int) Math.floor((float) width / (float) targetWidth);
        sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio)
            : Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    // Cleared so that the next decode with these options returns pixels rather than bounds only.
    options.inJustDecodeBounds = false;
  }

  /**
   * Reads outWidth/outHeight, so it must follow a bounds-only decode with the same options.
   */
  static void calculateSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options,
      Request request) {
    calculateSampleSize(targetWidth, targetHeight, options.outWidth, options.outHeight, options,
        request);
  }


  static boolean isJustDecodeBounds(BitmapFactory.Options options) {
    return options != null && options.inJustDecodeBounds;
  }

  /**
   * Returns null when no bounds pass, config or purgeable flag is requested. Decoding then uses platform
   * defaults.
   */
  static BitmapFactory.Options createBitmapOptions(Request data) {
    final boolean justBounds = data.hasSize();
    final boolean hasConfig = data.config != null;
    BitmapFactory.Options options = null;
    if (justBounds || hasConfig || data.purgeable) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      // Both flags follow data.purgeable together.
      options.inInputShareable = data.purgeable;
      options.inPurgeable = data.purgeable;
      if (hasConfig) {
        options.inPreferredConfig = data.config;
      }
    }
    return options;
  }
}
