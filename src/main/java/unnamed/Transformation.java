package unnamed;

import android.graphics.Bitmap;

/**
 * Every implementation supplies both the transformed bitmap and its identifying key.
 */
public interface Transformation extends com.squareup.picasso.Transformation {
    /**
     * Transforms the source bitmap into a new bitmap.
     */
    Bitmap transform(Bitmap source);

    /**
     * Returns a key identifying this transformation.
     */
    String key();
}
