/*
 * Picasso transformation that crops a bitmap to its centered square, optionally doubles it in
 * size, and paints it through a shader as a circle filling a new bitmap of that size.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    boolean enlarge = false;

    public CircleTransform(boolean enlarge)
    {
        this.enlarge = enlarge;
    }

    public CircleTransform() {}

    @Override
    public String key() {
        return "circle";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // E.g. 300x200 gives size 200, x 50, y 0, keeping the middle 200x200.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap.Config config = source.getConfig();
        // A bitmap without a config is returned as it is, uncropped.
        if(config == null)
            return source;

        if (enlarge) {
            // E.g. 200 becomes 400, scaled without filtering.
            size *= 2;
            Bitmap output = Bitmap.createScaledBitmap(squaredBitmap, size, size, false);
            squaredBitmap.recycle();
            squaredBitmap = output;
        }

        // The source is recycled here once it is no longer the pixel source for the shader.
        if (squaredBitmap != source || enlarge)
            source.recycle();


        Bitmap bitmap = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new android.graphics.Canvas(bitmap);
        Paint paint = new android.graphics.Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);



        // The radius is half the side, so the circle touches all four edges.
        float r = size / 2.0f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }
}
