package transform;

import com.bumptech.glide.d_2;

import imageload.ImageTransformation;
import imageresource.ImageResource;

import java.security.MessageDigest;

// Transformation that hands back the resource unchanged.
public final class IdentityTransformation<T> implements ImageTransformation<T> {
    /**
     * The class holds no state, so one shared instance serves every type.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Nothing is written, so the disk cache key is left exactly as it would be without this
     * transformation.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final ImageResource transform(d_2 context, ImageResource resource, int i, int i2) {
        return resource;
    }
}
