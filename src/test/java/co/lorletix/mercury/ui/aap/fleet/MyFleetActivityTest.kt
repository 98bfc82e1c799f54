/*
 * Tests the owner's fleet screen, MyFleetActivity, opened on the tab index passed as
 * EXTRA_TO_PAGE: 0 for vehicles, 1 for rides, 2 for reports, 3 for referral and 4 for balance.
 * launch() waits for the session to hold the signed-in uid and for a page fragment to have a view.
 * Each test then finds its page by type and polls its RecyclerView, views or Compose texts until
 * the fleet data shows. Several tests first change the user's fleet records in the database, then
 * read back what the screen wrote, or the intents and dialogs it started. On the vehicles page,
 * child 1 after the header is Camille's row, E00001, which most vehicle tests act on.
 */
package co.lorletix.mercury.ui.aap.fleet

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.format.formatDate
import app.format.parseAnyDate
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pony.angel.AngelRepository
import co.lorletix.mercury.data.aap.model.TransferRequest
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MyFleetActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun launch(uid: String, tab: Int): MyFleetActivity {
        val intent = Intent(app, MyFleetActivity::class.java).putExtra("EXTRA_TO_PAGE", tab)
        val activity = Robolectric.buildActivity(MyFleetActivity::class.java, intent).setup().get()
        // The pages read the session's uid, which the app sets once the signed-in user's record loads.
        waitFor { AppSession.user.value?.userId == uid && pageOf<Fragment>(activity) != null }
        // The wait above is not asserted, so launch can return before a page exists; the callers'
        // !! on pageOf then fails the test.
        return activity
    }

    /**
     * Counts only fragments whose view exists, passing over those not yet created or already torn
     * down; reified T lets the type filter run at runtime.
     */
    private inline fun <reified T : Fragment> pageOf(activity: MyFleetActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    /**
     * Depth-first text of every TextView under a view, for the pages built from Android views; the
     * Compose pages are read through the imported texts on a root(...) node instead.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The vehicles list holds its header and both vehicles, and shows the first vehicle's row. */
    private fun loaded(page: Fragment): Boolean =
        (recycler(page).adapter?.itemCount ?: 0) >= 3 && recycler(page).childCount >= 2

    /**
     * Throws if the page's view or the list is missing, so it is only called on a page found by
     * pageOf.
     */
    private fun recycler(page: Fragment): RecyclerView =
        page.requireView().findViewById<RecyclerView>(R.id.fragment_page_my_fleet_ponies_recycler)!!

    @Test
    fun vehiclesPageListsTheOwnersVehiclesUsableFirst() {
        val uid = signIn()
        val activity = launch(uid, 0)
        // MyFleetPoniesFragment is the page shown on tab 0.
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(activity)!!
        assertTrue(waitFor { loaded(page) })
        // Camille is available, Louise damaged: damaged vehicles come after the usable ones.
        val adapter = recycler(page).adapter as app.zalvavik.MyFleetPoniesAdapter
        // Item 0 is the header, and each later item is a Pair whose first is the vehicle id, so
        // the usable E00001 is listed before the damaged B00001.
        assertEquals(listOf("E00001", "B00001"), (1 until adapter.itemCount).map { (adapter.getItem(it) as Pair<*, *>).first })
        // Child 1, the first laid-out vehicle row, shows Camille's name.
        assertTrue(texts(recycler(page).getChildAt(1)).contains("Camille"))
    }

    @Test
    fun theFindButtonOpensTheMapWithTheVehiclesCard() {
        // Sets the device location before any screen starts.
        locateAt(app, 48.8570, 2.3530)
        val uid = signIn()
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(launch(uid, 0))!!
        assertTrue(waitFor { loaded(page) })
        // Taps the find button in Camille's row.
        recycler(page).getChildAt(1).findViewById<View>(R.id.item_view_my_fleet_vehicle_find_btn)!!.performClick()
        // nextScreen returns the intent the click started.
        val next = nextScreen(app)!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)

        // The map is built from that intent, so whatever the intent carries reaches
        // FindBikesActivity.
        val map = Robolectric.buildActivity(FindBikesActivity::class.java, next).setup().get()
        // Waits for the map's presenter to list three vehicles.
        assertTrue(waitFor { map.presenter.vehicles.value.size == 3 })
        val camille = map.presenter.vehicles.value.single { it.id == "E00001" }
        assertTrue(waitFor {
            // The vehicle card is the fragment in the activity's card container; the wait passes
            // once its view shows Camille's display name.
            val card = map.supportFragmentManager.findFragmentById(map.binding.activityFindBikesVehicleCard.id)
            card?.view?.let { find(root(it), camille.nameOrDefault) } != null
        })
    }

    @Test
    fun ridesPageShowsRidesOnTheOwnersVehicles() {
        val uid = signIn()
        val activity = launch(uid, 1)
        // Tab 1 is the rides page, read through its Compose tree.
        val page = pageOf<fleet.trips.MyFleetTripsPageFragment>(activity)!!
        assertTrue(waitFor { texts(root(page.requireView(), merged = false)).contains("Camille") })
        val texts = texts(root(page.requireView(), merged = false))
        assertTrue(texts.contains("Louise"))
        assertTrue(texts.contains(app.getString(R.string.aap_my_fleet_rides_desciption)))
        // Rides on both vehicles are listed, along with the rides description and the member
        // discount label.
        assertTrue(texts.contains(app.getString(R.string.discount_pony_member)))
    }

    @Test
    fun reportsPageShowsOperationsReports() {
        val uid = signIn()
        val activity = launch(uid, 2)
        val page = pageOf<bridalor.BridaLorFragment>(activity)!!
        // Tab 2 lists operations reports; both Cleaned and Damaged appear.
        assertTrue(waitFor { texts(root(page.requireView(), merged = false)).contains("Cleaned") })
        assertTrue(texts(root(page.requireView(), merged = false)).contains("Damaged"))
    }

    @Test
    fun referralPageSharesTheOwnersCode() {
        val uid = signIn()
        val activity = launch(uid, 3)
        val page = pageOf<app.zentelin.MyZenteLinFragment>(activity)!!
        val referral = page.requireView().findViewById<TextView>(R.id.fragment_page_my_fleet_friends_referral)!!
        // Tab 3 shows the owner's referral code once it has loaded.
        assertTrue(waitFor { referral.text.toString() == "RIDER-ANGEL" })
        referral.performClick()
        // Tapping the code starts a chooser that wraps the share intent.
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The shared text sits in the wrapped intent, not in the chooser itself.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("RIDER-ANGEL"))
    }

    @Test
    fun balancePageListsWithdrawalsAndBlocksThemDuringTheFreeTrial() {
        val uid = signIn()
        // The free-trial flag is written before the screen opens; transfers are refused while it
        // is set.
        FirebaseDatabase.writePath("/rest/users/$uid/isAAPFreeTrial", true)
        val activity = launch(uid, 4)
        val page = pageOf<aap.balance.FleetDetailsFragment>(activity)!!
        val list = page.requireView().findViewById<RecyclerView>(R.id.fragment_page_my_fleet_details_recycler)!!
        // Two withdrawals are listed.
        assertTrue(waitFor { list.childCount == 2 })
        // Newest first.
        assertTrue(texts(list.getChildAt(0)).contains("Waiting for approval"))
        assertTrue(texts(list.getChildAt(1)).contains("Paid"))
        // The page asks the session's user, which follows the user's record.
        assertTrue(waitFor { AppSession.user.value?.isAAPFreeTrial == true })
        // The tap comes only after the session shows the flag, so the transfer button opens the
        // cannot-transfer dialog.
        page.requireView().findViewById<View>(R.id.fragment_page_my_fleet_details_transfer_bt)!!.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.aap_free_trial_cannot_transfer_title), dialog.findViewById<TextView>(R.id.dialog_alert_title)!!.text.toString())
    }

    @Test
    fun aWithdrawalComesOffTheBalanceAndShowsInTheList() {
        val uid = signIn()
        val activity = launch(uid, 4)
        val page = pageOf<aap.balance.FleetDetailsFragment>(activity)!!
        val list = page.requireView().findViewById<RecyclerView>(R.id.fragment_page_my_fleet_details_recycler)!!
        assertTrue(waitFor { list.childCount == 2 })
        // The repository the app's Koin modules provide, used directly.
        val repository = KoinJavaComponent.get<AngelRepository>(AngelRepository::class.java)
        // The calls wait for the ID token, which the Auth stand-in hands out on the main looper: run
        // them on another thread while the looper turns.
        val result = AtomicReference<Result<List<TransferRequest>>>()
        // Both calls run in order inside one runBlocking on a plain thread, so the movements are
        // read after the withdrawal; the AtomicReference hands the result or failure to the test
        // thread.
        Thread {
            result.set(runCatching { runBlocking { repository.transferAngel(uid, 1000); repository.getMovements(uid) } })
        }.start()
        // The thread is not joined; the result being set is the sign that both calls have ended.
        assertTrue(waitFor { result.get() != null })
        val movements = result.get().getOrThrow()
        // The EUR balance is stored as a number and reads 3250 after the 1000 withdrawal.
        assertEquals(3250.0, (FirebaseDatabase.readPath("/aap/pony_angels/$uid/balances/EUR") as Number).toDouble(), 0.0)
        // Newest first: index 0 is the new 1000 withdrawal in status initialized, followed by the
        // two already listed.
        assertEquals(listOf("initialized", "needs_approval", "succeeded"), movements.map { it.status })
        assertEquals(1000.0, movements[0].amount, 0.0)
    }

    @Test
    fun renameSendsTheTrimmedNameAndGenderAndRefusesABlankName() {
        val uid = signIn()
        val activity = launch(uid, 0)
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(activity)!!
        assertTrue(waitFor { loaded(page) })
        // Opens the rename dialog from Camille's row.
        recycler(page).getChildAt(1).findViewById<View>(R.id.item_view_my_fleet_vehicle_rename_btn)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as app.vehicle.RenameVehicleDialog
        val name = dialog.findViewById<TextView>(R.id.dialog_rename_name)!!
        name.text = "   "
        dialog.findViewById<View>(R.id.dialog_rename_success_bt)!!.performClick()
        // A name made only of spaces is refused, and the dialog stays open.
        assertTrue(dialog.isShowing)
        // Leading and trailing spaces are trimmed: "  Nova " is saved as Nova.
        name.text = "  Nova "
        dialog.findViewById<View>(R.id.dialog_rename_male_checkbox)!!.performClick()
        dialog.findViewById<View>(R.id.dialog_rename_success_bt)!!.performClick()
        // A valid name closes the dialog.
        assertFalse(dialog.isShowing)
        assertTrue(waitFor { FirebaseDatabase.readPath("/aap/pony_angels/$uid/vehicles/E00001/name") == "Nova" })
        assertEquals("male", FirebaseDatabase.readPath("/aap/pony_angels/$uid/vehicles/E00001/gender"))
        // The list loads again and shows the new name.
        assertTrue(waitFor { loaded(page) && texts(recycler(page).getChildAt(1)).contains("Nova") })
    }

    @Test
    fun theShareSwitchShowsWhetherTheVehicleIsShared() {
        val uid = signIn()
        val activity = launch(uid, 0)
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(activity)!!
        assertTrue(waitFor { loaded(page) })
        // The switch is checked while the vehicle is shared.
        val switch = recycler(page).getChildAt(1).findViewById<SwitchCompat>(R.id.item_view_my_fleet_vehicle_share_btn)!!
        assertTrue(switch.isChecked)
        switch.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val confirmation: Dialog = ShadowDialog.getLatestDialog()
        confirmation.findViewById<View>(R.id.dialog_alert_confirm_bt)!!.performClick()
        // Confirming writes isReservedForAngel true, and the switch then shows unchecked, so
        // checked means not reserved.
        assertTrue(waitFor { FirebaseDatabase.readPath("/aap/pony_angels/$uid/vehicles/E00001/isReservedForAngel") == true })
        assertFalse(switch.isChecked)
    }

    @Test
    fun aSharedVehicleInTheWarehouseShowsAsShared() {
        val uid = signIn()
        // A vehicle in the warehouse still shows as shared.
        FirebaseDatabase.writePath("/aap/pony_angels/$uid/vehicles/E00001/status", "WAREHOUSE")
        // Louise, out of use, is listed after Camille, whose row comes first.
        FirebaseDatabase.writePath("/aap/pony_angels/$uid/vehicles/B00001/status", "DEAD")
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(launch(uid, 0))!!
        assertTrue(waitFor { loaded(page) })
        val row = recycler(page).getChildAt(1)
        assertTrue(texts(row).contains("Camille"))
        // The share switch follows sharing, not the WAREHOUSE status.
        assertTrue(row.findViewById<SwitchCompat>(R.id.item_view_my_fleet_vehicle_share_btn)!!.isChecked)
    }

    /** The row's info card of the first vehicle (Camille), once the vehicles page has loaded. */
    private fun infoCard(uid: String): MyFleetVehicleInfoWidget {
        // Launches on the vehicles page and returns the info widget of child 1, Camille's row.
        val page = pageOf<app.zalvavik.MyFleetPoniesFragment>(launch(uid, 0))!!
        assertTrue(waitFor { loaded(page) })
        return recycler(page).getChildAt(1).findViewById(R.id.item_view_my_fleet_vehicle_info)!!
    }

    /**
     * The view's text if it is visible, else null; the !! requires the view to exist on the card.
     */
    private fun shown(card: View, id: Int): String? =
        card.findViewById<TextView>(id)!!.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun theInfoCardOpensOnATapWithTheVehiclesDates() {
        val card = infoCard(signIn())
        // The card starts collapsed, with its dates hidden.
        assertEquals(null, shown(card, R.id.widget_my_fleet_vehicle_infos_adoption_date))
        card.performClick()
        // No presale date: adopted on and in service since are both the acquisition date.
        val acquired = formatDate(parseAnyDate("2023-02-01T00:00:00Z"), 2)
        assertEquals(acquired, shown(card, R.id.widget_my_fleet_vehicle_infos_adoption_date))
        assertEquals(acquired, shown(card, R.id.widget_my_fleet_vehicle_infos_launch_date))
        // With the default guarantee, the label names the insurance end date.
        assertEquals(app.getString(R.string.aap_my_fleet_ponies_vehicle_infos_insurance_date), shown(card, R.id.widget_my_fleet_vehicle_infos_insurance_end_date_label))
        assertEquals(formatDate(parseAnyDate("2026-02-01T00:00:00Z"), 2), shown(card, R.id.widget_my_fleet_vehicle_infos_insurance_end_date))
        card.performClick()
        // A second tap collapses the card again.
        assertEquals(null, shown(card, R.id.widget_my_fleet_vehicle_infos_insurance_end_date))
    }

    @Test
    fun aPaidRidesGuaranteeShowsTheRidesDoneInsteadOfTheInsuranceDate() {
        val uid = signIn()
        // number_paid_trips switches the guarantee from an end date to a count of paid rides.
        FirebaseDatabase.writePath("/aap/pony_angels/$uid/vehicles/E00001/guarantee_type", "number_paid_trips")
        val card = infoCard(uid)
        card.performClick()
        assertEquals(app.getString(R.string.aap_my_fleet_ponies_vehicle_infos_insurance_status), shown(card, R.id.widget_my_fleet_vehicle_infos_insurance_end_date_label))
        // The value is the nb_rides string formatted with 41/100.
        assertEquals(app.getString(R.string.nb_rides, "41/100"), shown(card, R.id.widget_my_fleet_vehicle_infos_insurance_end_date))
    }

    companion object {
        /**
         * One backend for the whole class, as in the other test classes.
         */
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
