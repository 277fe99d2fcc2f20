/*
 * Stand-in for the support library's ExifInterface (not served by the registries), which Picasso
 * 2.71828 reads a file image's orientation with: a thin layer over android.media.ExifInterface
 * with only the members Picasso calls.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        // Delegates to the platform class, while the support library class parses files itself.
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
