/*
 * Redecodes the PNG from the start of its source at sample size i, first trying to decode into
 * src, then draws the result at the canvas origin with no transfer mode. It returns the decoded
 * bitmap, or null when decoding fails or an IOException is caught.
 */
package png.chunk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;

import pngio.PngInput;
import decode.BitmapOp;
import io.ImageInput;
import io.ImageSource;

import java.io.IOException;

public final class ReuseBitmapDecoder extends BitmapOp {
	public ReuseBitmapDecoder(ImageSource in) {
		super(in);
	}

	@Override
	public final Bitmap draw(Canvas work, Paint paint, int i, Bitmap src, ImageInput in) {
		ImageSource in2 = this.source;
		Bitmap dst = null;
		Options opts;
		try {
			((PngInput)in2).reset();
			try {
				opts =new Options();
				opts.inJustDecodeBounds = false;
				// Each side is scaled down by i, so i = 2 halves width and height.
				opts.inSampleSize = i;
				opts.inMutable = true;
				opts.inBitmap = src;
				dst = BitmapFactory.decodeStream(((PngInput)in2).openStream(), null, opts);
			}
			catch (IllegalArgumentException e) {
				// the given bitmap can't be reused, decode into a new one
				opts = new Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = i;
				opts.inMutable = true;
				dst = BitmapFactory.decodeStream(((PngInput)in2).openStream(), null, opts);
			}
			// With no transfer mode set, the bitmap is drawn with default source-over blending.
			paint.setXfermode(null);
			if (dst != null) {
				work.drawBitmap(dst, 0.0f, 0.0f, paint);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dst;
	}
}
