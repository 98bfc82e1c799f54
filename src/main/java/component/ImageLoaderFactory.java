/*
 * Builds a default e_2 by calling b() on a new e_2.a_2 for the context.
 */
package component;

import android.content.Context;

import component.e_2;

public abstract class ImageLoaderFactory {

	public static final e_2 createDefaultImageLoader(Context context) {
		return new e_2.a_2(context).b();
	}
}
