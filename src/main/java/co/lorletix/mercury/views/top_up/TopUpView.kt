/*
 * Shows a top-up balance with plus and minus controls and a marketing banner. The balance
 * TextView's text is the only stored amount: each handler parses it through currentDisplayBalance,
 * passes it to the shared presenter's plus or minus, and writes the formatted result back. Setting
 * currency resets the text to the default amount, while init leaves it empty, so a step taken
 * before any currency is set starts from zero.
 */
package co.lorletix.mercury.views.top_up

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import co.lorletix.mercury.R
import co.lorletix.mercury.ViewIds
import co.lorletix.mercury.money.Money
import co.lorletix.mercury.views.marketing.MarketingBannerViewPager
import co.lorletix.mercury.views.marketing.banner.MarketingBannerListener
import co.lorletix.mercury.util.format
import kotlin.math.roundToInt
import l.b.c0.f_2

class TopUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

  private val presenter by lazy { TopUpPresenter() }
  private val defaultBalance = 1_000

  var currency = "EUR"
    set(value) {
      // Formats with the incoming value because field is assigned only afterwards; the text is
      // reset even when the currency is unchanged.
      val balance: TextView = findViewById(ViewIds.topUpBalance)
      balance.text = Money(defaultBalance, value).format()

      field = value
    }

  init {
    // With this as root, the inflated view is this same layout, so lookups on view or on TopUpView
    // find the same children.
    val view = View.inflate(context, R.layout.view_top_up, this)

    val balance: TextView = view.findViewById(ViewIds.topUpBalance)
    // Empty text makes currentDisplayBalance return zero until currency is set.
    balance.text = ""

    val plus: ImageView = view.findViewById(ViewIds.plus)
    g.d.c.b.a.a(plus)
        .o0(
            PlusClickHandler(view, this),
            PlusErrorLogger)

    val minus: ImageView = view.findViewById(ViewIds.minus)
    g.d.c.b.a.a(minus)
        .o0(
            MinusClickHandler(view, this),
            MinusErrorLogger)
  }

  fun showTopUpNotification() {
    val banner: MarketingBannerViewPager = findViewById(ViewIds.view_top_up_marketing_banner)
    banner.text = context.getString(R.string.top_up_plan_notification)
    banner.iconRes = R.drawable.ic_money_blue
    banner.requestLayout()
    banner.N(1, true)
  }

  // Drops the leading currency symbol and converts the shown amount to cents.
  val currentDisplayBalance get() =
    try {
      val balance: TextView = findViewById(ViewIds.topUpBalance)

      // For a text of "€12.50", substring(1) gives "12.50" and the amount is 1250; roundToInt
      // keeps values like 0.29 * 100 = 28.999… at 29.
      Money(
          (balance.text.substring(1).trim().toDouble() * 100).roundToInt(),
          currency
      )
    } catch (e: IndexOutOfBoundsException) {
      // Reached when the text is empty, as after init, since substring(1) then throws.
      Money(0, currency)
    }

  /**
   * Stored only on the banner; each get or set looks the banner up again.
   */
  var listener: MarketingBannerListener
    get() {
      val banner: MarketingBannerViewPager = findViewById(ViewIds.view_top_up_marketing_banner)
      return banner.listener
    }
    set(value) {
      val banner: MarketingBannerViewPager = findViewById(ViewIds.view_top_up_marketing_banner)
      banner.listener = value
    }

  private companion object {

    /**
     * Lets the nested handlers reach the private lazy presenter, so both share one instance
     * created on first use.
     */
    fun presenterOf(view: TopUpView) = view.presenter

    class PlusClickHandler(
        private val view: View,
        private val topUpView: TopUpView
    ) : f_2<Any> {

      override fun d(event: Any?) {
        val newBalance = presenterOf(topUpView).plus(topUpView.currentDisplayBalance)

        val balance: TextView = view.findViewById(ViewIds.topUpBalance)
        balance.text = newBalance.format()
      }
    }

    class MinusClickHandler(
        private val view: View,
        private val topUpView: TopUpView
    ) : f_2<Any> {

      override fun d(event: Any?) {
        val newBalance = presenterOf(topUpView).minus(topUpView.currentDisplayBalance)

        val balance: TextView = view.findViewById(ViewIds.topUpBalance)
        balance.text = newBalance.format()
      }
    }

    object PlusErrorLogger : f_2<Throwable> {

      override fun d(t: Throwable?) {
        u.a.a.c(t)
      }
    }

    object MinusErrorLogger : f_2<Throwable> {

      override fun d(t: Throwable?) {
        u.a.a.c(t)
      }
    }
  }
}
