/*
 * Bitmap helpers: load a file as ARGB_8888, shrink so the longer side fits a limit, crop a centred
 * square, and encode as Base64 PNG text. The methods keep no state between calls.
 */
package com.tw.telsaza.prince;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public Bitmap fileToBitmap(String file_path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 低質:ALPHA_8 高質:ARGB_8888
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file_path, options);
    }

    public Bitmap shrinkBitmap(Bitmap pic, int scaleSize) {

        // Scale down so the longer side is at most scaleSize
        if(scaleSize>1) {
            float imageWidth = pic.getWidth();
            float imageHeight = pic.getHeight();

            // A bitmap with a zero width or height skips scaling and is returned as given.
            if ((imageWidth != 0) && (imageHeight != 0)) {
                float maxPixels = Math.max(imageWidth, imageHeight);
                float scale = 1;

                if (maxPixels > scaleSize) {
                    // E.g. 2000x1000 with scaleSize 500 gives scale 4, so 500x250; images already
                    // within the limit go through createScaledBitmap at their own size.
                    scale = (maxPixels / scaleSize);
                    imageWidth = (imageWidth / scale);
                    imageHeight = (imageHeight / scale);
                }

                pic = Bitmap.createScaledBitmap(pic, (int) (imageWidth), (int) (imageHeight), true);
            }
        }
        return pic;
    }

    // cut image to main part
    public Bitmap cutImg(Bitmap bitmap) {
        float bitWidth = bitmap.getWidth();
        float bitHeight = bitmap.getHeight();
        float max = Math.min(bitWidth, bitHeight);
        // The square side is four fifths of the shorter side; for 1000x600 it is 480, placed at
        // offsets 260 and 60 to centre it.
        int newPixel = (int) max * 4 / 5;
        return Bitmap.createBitmap(bitmap, (int) bitWidth / 2 - newPixel / 2, (int) bitHeight / 2 - newPixel / 2, newPixel, newPixel);
    }

    // transfer Bitmap to Base64String
    public String bitmapToBase64string(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
