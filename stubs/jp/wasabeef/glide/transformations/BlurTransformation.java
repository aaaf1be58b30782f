package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Stand-in for the blur of an image-transformations library for Glide 3 that no registry here
 * serves: a Glide Transformation that blurs the bitmap with a box blur of the given radius, one
 * pass across and one down.
 */
public class BlurTransformation implements Transformation<Bitmap> {

	private final Context context;
	private final int radius;

	public BlurTransformation(Context context, int radius) {
		this.context = context;
		this.radius = radius;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blur(blur(pixels, w, h, true), w, h, false);
		Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		return BitmapResource.obtain(blurred, Glide.get(context).getBitmapPool());
	}

	private int[] blur(int[] in, int w, int h, boolean across) {
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -radius; k <= radius; k++) {
					int sx = across ? x + k : x;
					int sy = across ? y : y + k;
					if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
						int p = in[sy * w + sx];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}

	@Override
	public String getId() {
		return "blur" + radius;
	}
}
