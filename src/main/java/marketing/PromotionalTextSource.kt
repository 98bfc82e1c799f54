package marketing

import co.lorletix.mercury.data.marketing.model.MarketingData
import io.reactivex.Single

/** A region's promotional text, read once. */
interface PromotionalTextSource {
    fun getPromotionalText(region: String): Single<MarketingData>
}
