/*
 * Lazily creates one shared e_2 with double-checked locking. The volatile field is read without a
 * lock, and only a null result enters the synchronized method.
 */
package component;

import android.content.Context;

import component.e_2;

public final class ImageLoaderProvider {

	public static final ImageLoaderProvider instance = new ImageLoaderProvider();

	private static volatile e_2 imageLoader;

	public static final e_2 getImageLoader(Context context) {
		e_2 current = imageLoader;
		return (current == null) ? instance.createImageLoader(context) : current;
	}

	private final synchronized e_2 createImageLoader(Context context) {
		e_2 current = imageLoader;
		// The recheck under the lock makes threads that raced past the first null check reuse the
		// loader already built.
		if (current != null) return current;
		context.getApplicationContext();
		current = ImageLoaderFactory.createDefaultImageLoader(context);
		imageLoader = current;
		return current;
	}

	private ImageLoaderProvider() {}
}
