/*
 * Defines a component that executes image requests and exposes its client, hooks and request
 * options, plus a builder that assembles one. The builder starts with default request options and
 * empty slots for client, store, gateway, listener factory and hooks. Build fills each empty slot
 * with a default, and the client, store and gateway defaults are wrapped in lazy so none is
 * constructed until first used.
 */
package component

import android.content.Context
import app.imageload.request.ImageRequest
import app.imageload.request.ImageRequestOptions
import client.Client
import app.paymentmethod.ui.Defaults
import common.ProviderOptions
import common.StoreProvider
import gateway.Gateway
import store.Store

/** Manages how to fulfill an [ImageRequest]. */
interface ComponentProvider {

    val client: Client

    val components: ComponentHooks

    val config: ImageRequestOptions

    /** Execute the [request] and await its result. */
    suspend fun execute(request: ImageRequest): Any

    class Builder(context: Context) {
        /**
         * Only the application context is kept, and it is what every default factory receives.
         */
        private val appContext = context.applicationContext
        private var config = Defaults.requestOptions()

        private var clientLazy: Lazy<Client>? = null
        private var storeLazy: Lazy<Store>? = null
        private var gatewayLazy: Lazy<Gateway>? = null

        private var policy: ComponentListener.Factory? = null
        private var hooks: ComponentHooks? = null
        private var options = ProviderOptions()

        /**
         * Create a new instance of [ComponentProvider].
         */
        fun build(): ComponentProvider {
            // Each call creates a new provider, and an unset listener factory falls back to NONE.
            return ComponentProviderImpl(
                context = appContext,
                config = config,
                client = clientLazy ?: kotlin.lazy { Client.Builder(appContext).build() },
                store = storeLazy ?: kotlin.lazy { StoreProvider.get(appContext) },
                gateway = gatewayLazy ?: kotlin.lazy { Gateway() },
                listenerFactory = policy ?: ComponentListener.Factory.NONE,
                hooks = hooks ?: ComponentHooks(),
                options = options,
                null,
            )
        }
    }
}
