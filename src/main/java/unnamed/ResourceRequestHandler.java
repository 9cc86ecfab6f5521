package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class ResourceRequestHandler extends ImageRequestHandler {
  private final Context context;

  ResourceRequestHandler(Context context) {
    this.context = context;
  }

  /**
   * A non-zero e_3 is accepted without looking at the URI scheme.
   */
  @Override public boolean canHandle(ate data) {
    if (data.e_3 != 0) {
      return true;
    }
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.d.getScheme());
  }

  @Override public Result load(ate request, int networkPolicy) throws FileNotFoundException {
    Resources res = atl.a(context, request);
    int id = atl.a(res, request);
    // Resource loads are always reported as DISK.
    return new Result(decodeResource(res, id, request), atb.d.DISK);
  }

  /**
   * Two passes. The first fills in the bounds, and calculateSampleSize then clears the flag. The
   * second decode uses the computed sample size. With null options it makes a single default
   * decode.
   */
  private static Bitmap decodeResource(Resources resources, int id, ate data) {
    final BitmapFactory.Options options = createBitmapOptions(data);
    if (isJustDecodeBounds(options)) {
      BitmapFactory.decodeResource(resources, id, options);
      calculateSampleSize(data.h, data.i, options, data);
    }
    return BitmapFactory.decodeResource(resources, id, options);
  }
}
