/* Stand-in for the image-cropper library: shows an image loaded from a Uri and hands back the crop. */
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/** The crop window always covers the whole image. */
public class CropImageView extends ImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the image on a background thread, then shows it on the main thread. A failed load
     * leaves no image.
     */
    public void setImageUriAsync(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = resolver.openInputStream(uri)) {
                decoded = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                decoded = null;
            }
            Bitmap result = decoded;
            mainHandler.post(() -> {
                bitmap = result;
                if (result != null) {
                    setImageBitmap(result);
                } else {
                    setImageDrawable(null);
                }
            });
        }, "CropImageView-load").start();
    }

    /** The part of the loaded image inside the crop window, or null when nothing is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
