/*
 * Defines a request listener whose callbacks all default to doing nothing, so implementations
 * override only the events they need. A factory interface produces one listener per request. Both
 * NONE values rely on those defaults: ImageListener.NONE overrides nothing, and
 * ListenerFactory.NONE returns that same shared instance for every request.
 */
package component;

import ui.layout.h_2;

import android.graphics.Bitmap;

import rd.i_2;

import app.imageload.request.k_2;
import app.imageload.request.o_2;

public interface ImageListener extends zd.g_2.b_2 {

	/**
	 * Stateless singleton exposed through the companion field; it holds no members.
	 */
	final class Companion {

		static final Companion instance = new Companion();

		private Companion() {}
	}

	ImageListener NONE = new ImageListener() {
	};

	@Override
	default void a(zd.g_2 request) {}

	@Override
	default void b(zd.g_2 request, zd.e_2 result) {}

	@Override
	default void c(zd.g_2 request) {}

	@Override
	default void d(zd.g_2 request, o_2 result) {}

	default void onDecodeEnd(zd.g_2 request, Bitmap bitmap) {}

	default void onDecodeProgress(zd.g_2 request, i_2 decoder, k_2 mergedOptions) {}

	default void onDecodeStart(zd.g_2 request, i_2 decoder, k_2 mergedOptions, rd.g_2 result) {}

	default void onDisplay(zd.g_2 request, Bitmap bitmap) {}

	default void onFetchEnd(zd.g_2 request, Object data) {}

	default void onFetchStart(zd.g_2 request, Object data) {}

	default void onData(zd.g_2 request, Object data) {}

	default void onPrepare(zd.g_2 request) {}

	default void onRequestComplete(zd.g_2 request, td.i_2 transformation, k_2 options) {}

	default void onSize(zd.g_2 request, h_2 size) {}

	default void onTransformEnd(zd.g_2 request, td.i_2 transformation, k_2 options, td.h_2 result) {}

	default void onTransformStart(zd.g_2 request, ce.b_2 cachedValue) {}

	default void onCacheKey(zd.g_2 request, ce.b_2 cacheKey) {}

	default void onKey(zd.g_2 request, String key) {}

	interface ListenerFactory {

		final class Companion {

			static final Companion instance = new Companion();

			private Companion() {}
		}

		Companion companion = Companion.instance;

		// Default factory that hands out the no-op listener for every request
		ListenerFactory NONE = request -> noneListener(request);

		private static ImageListener noneListener(zd.g_2 request) {
			return ImageListener.NONE;
		}

		/**
		 * Returns the listener for the given request; NONE ignores the request and always returns
		 * ImageListener.NONE.
		 */
		ImageListener createListener(zd.g_2 request);

	}
	Companion companion = Companion.instance;
}
