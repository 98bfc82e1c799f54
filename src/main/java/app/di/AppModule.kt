/*
 * Fills a module with eight definitions, one for each navigator or activity type, each paired with
 * the factory object of the same name. The code only records these entries and creates none of the
 * objects itself. Every block follows one template, so adding a type means copying a block and
 * changing its class and factory. invoke forwards to defineModules, which lets AppModule be passed
 * wherever a function taking mt.a_2 and returning Unit is expected.
 */
package app.di

import account.AccountNavigator
import activity.ActivityProvider
import app.activity.ActivityOwner
import ht.e_2
import main.MainNavigator
import payment.AddPaymentMethodNavigator
import report.ReportNavigator
import riding.RidingNavigator
import support.SupportNavigator

/** Module body: registers each navigation dependency as a factory definition in the root scope. */
object AppModule : (mt.a_2) -> Unit {
    /**
     * The eight blocks share no locals. Each block calls b and e(false) afresh rather than reusing
     * the first pair.
     */
    fun defineModules(module: mt.a_2) {
        val mainNavigatorScope = module.b()
        val mainNavigatorOptions = module.e(false)
        // The arguments, in order, are the value from b, the class, null, the factory object,
        // e_2.Factory, an empty list and the value from e(false). Only the class and the factory
        // differ between blocks.
        mainNavigatorScope.g(
            ht.a_2(
                mainNavigatorScope,
                MainNavigator::class,
                null,
                MainNavigatorFactory,
                e_2.Factory,
                emptyList(),
                mainNavigatorOptions
            )
        )
        val ridingNavigatorScope = module.b()
        val ridingNavigatorOptions = module.e(false)
        ridingNavigatorScope.g(
            ht.a_2(
                ridingNavigatorScope,
                RidingNavigator::class,
                null,
                RidingNavigatorFactory,
                e_2.Factory,
                emptyList(),
                ridingNavigatorOptions
            )
        )
        // ActivityProvider and ActivityOwner use the same template as the navigators, with the
        // same false argument and empty list.
        val activityProviderScope = module.b()
        val activityProviderOptions = module.e(false)
        activityProviderScope.g(
            ht.a_2(
                activityProviderScope,
                ActivityProvider::class,
                null,
                ActivityProviderFactory,
                e_2.Factory,
                emptyList(),
                activityProviderOptions
            )
        )
        val addPaymentMethodNavigatorScope = module.b()
        val addPaymentMethodNavigatorOptions = module.e(false)
        addPaymentMethodNavigatorScope.g(
            ht.a_2(
                addPaymentMethodNavigatorScope,
                AddPaymentMethodNavigator::class,
                null,
                AddPaymentMethodNavigatorFactory,
                e_2.Factory,
                emptyList(),
                addPaymentMethodNavigatorOptions
            )
        )
        val activityOwnerScope = module.b()
        val activityOwnerOptions = module.e(false)
        activityOwnerScope.g(
            ht.a_2(
                activityOwnerScope,
                ActivityOwner::class,
                null,
                ActivityOwnerFactory,
                e_2.Factory,
                emptyList(),
                activityOwnerOptions
            )
        )
        val accountNavigatorScope = module.b()
        val accountNavigatorOptions = module.e(false)
        accountNavigatorScope.g(
            ht.a_2(
                accountNavigatorScope,
                AccountNavigator::class,
                null,
                AccountNavigatorFactory,
                e_2.Factory,
                emptyList(),
                accountNavigatorOptions
            )
        )
        val supportNavigatorScope = module.b()
        val supportNavigatorOptions = module.e(false)
        supportNavigatorScope.g(
            ht.a_2(
                supportNavigatorScope,
                SupportNavigator::class,
                null,
                SupportNavigatorFactory,
                e_2.Factory,
                emptyList(),
                supportNavigatorOptions
            )
        )
        // This is the last entry, and new types are appended after this block with their own class
        // and factory object.
        val reportNavigatorScope = module.b()
        val reportNavigatorOptions = module.e(false)
        reportNavigatorScope.g(
            ht.a_2(
                reportNavigatorScope,
                ReportNavigator::class,
                null,
                ReportNavigatorFactory,
                e_2.Factory,
                emptyList(),
                reportNavigatorOptions
            )
        )
    }

    /**
     * Forwards the single argument unchanged. defineModules returns nothing, so invoke yields
     * Unit.
     */
    override fun invoke(p1: mt.a_2) {
        defineModules(module = p1)
    }
}
