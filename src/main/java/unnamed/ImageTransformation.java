package unnamed;

import android.content.Context;

public interface ImageTransformation<T> extends KeyedObject {

    /**
     * Produces a resource of type T for outWidth by outHeight.
     */
    ImageResource<T> transform(Context context, ImageResource<T> resource, int outWidth, int outHeight);

}
