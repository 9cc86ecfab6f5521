/*
 * Loads images from the app's packaged resources for Picasso and reports them as loaded from disk.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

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
   * A non-zero resourceId is accepted without looking at the URI scheme.
   */
  @Override public boolean canHandle(Request data) {
    if (data.resourceId != 0) {
      return true;
    }
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
  }

  @Override public Result load(Request request, int networkPolicy) throws FileNotFoundException {
    Resources res = context.getResources();
    int id = request.resourceId;
    return new Result(decodeResource(res, id, request), Picasso.LoadedFrom.DISK);
  }

  /**
   * When options exist, decoding may take two passes. The first pass, with inJustDecodeBounds set,
   * only fills outWidth and outHeight. calculateSampleSize then sets inSampleSize and clears that
   * flag, so the second pass returns a downsampled bitmap. Null options mean a single decode with
   * platform defaults.
   */
  private static Bitmap decodeResource(Resources resources, int id, Request data) {
    final BitmapFactory.Options options = createBitmapOptions(data);
    if (isJustDecodeBounds(options)) {
      BitmapFactory.decodeResource(resources, id, options);
      calculateSampleSize(data.targetWidth, data.targetHeight, options, data);
    }
    return BitmapFactory.decodeResource(resources, id, options);
  }
}
