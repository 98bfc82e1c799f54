/*
 * Shows a post-purchase checklist for the vehicle id that PrivatisationActivity passes in
 * EXTRA_VEHICLE_ID. init registers two view states, derives the vehicle type from that id, and
 * fills the description and three checklist rows with scooter or bicycle texts and icons. It then
 * sets state 1 for a scooter or 2 for anything else. The main button and the close button both
 * replace the task with FindBikesActivity. Registration made in init during onCreate is released
 * in onDestroy.
 */
package co.lorletix.mercury.ui.privatisation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import vehicles.Vehicle
import viewstate.ViewStateConfig
import viewstate.ViewStateManager

class PrivatisationSuccessActivity : BaseActivity() {

    companion object {
        /**
         * Called after a successful purchase; the vehicle id is the only extra this screen reads.
         */
        fun start(context: Context, vehicleId: String) {
            context.startActivity(Intent(context, PrivatisationSuccessActivity::class.java).apply {
                putExtra("EXTRA_VEHICLE_ID", vehicleId)
            })
        }
    }

    /**
     * Looks up views from the layout, so it must run after setContentView in onCreate.
     */
    private fun init() {
        // state 1: scooter checklist, state 2: bicycle checklist
        ViewStateManager.register(
                ViewStateConfig.create(this)
                        .add(1, R.id.activity_privatisation_success_description)
                        .add(2, R.id.activity_privatisation_success_description)
                        .add(1, R.id.activity_privatisation_success_scooter_charger_image)
                        .add(1, R.id.activity_privatisation_success_scooter_charger_text)
                        .add(2, R.id.activity_privatisation_success_item_3)
        )

        val vehicleIdExtra = intent.getStringExtra("EXTRA_VEHICLE_ID")
        val vehicleType = Vehicle.getVehicleTypeFromId(vehicleIdExtra)
        // Only the exact type "scooter" gives state 1; "bicycle" and any other type fall to state
        // 2, the bicycle checklist.
        val state = if (vehicleType == "scooter") 1 else 2

        if (state == 1) {
            findViewById<TextView>(R.id.activity_privatisation_success_description).setText(R.string.privatisation_checklist_scooter_title)

            findViewById<TextView>(R.id.activity_privatisation_success_item_1).apply {
                setText(R.string.privatisation_checklist_scooter_keep_inside)
                // Puts the icon on the start side of the row (left in left-to-right layouts, right
                // in right-to-left ones); the zeros leave the other three sides empty.
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_indoors_blue_bg, 0, 0, 0)
            }

            findViewById<TextView>(R.id.activity_privatisation_success_item_2).apply {
                setText(R.string.privatisation_checklist_scooter_padlock)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lock_blue_bg, 0, 0, 0)
            }

            findViewById<TextView>(R.id.activity_privatisation_success_item_3).apply {
                setText(R.string.privatisation_checklist_scooter_battery)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_battery_blue_bg, 0, 0, 0)
            }
        } else {
            // Unlike the scooter title, the bicycle title is a format string that gets the vehicle
            // id as its argument.
            findViewById<TextView>(R.id.activity_privatisation_success_description).text = getString(R.string.privatisation_checklist_bicycle_title, vehicleIdExtra)

            findViewById<TextView>(R.id.activity_privatisation_success_item_1).apply {
                setText(R.string.privatisation_checklist_bicycle_scan)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_bike_lock_blue_bg, 0, 0, 0)
            }

            findViewById<TextView>(R.id.activity_privatisation_success_item_2).apply {
                setText(R.string.privatisation_checklist_bicycle_unlock)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_party_blue_bg, 0, 0, 0)
            }

            findViewById<TextView>(R.id.activity_privatisation_success_item_3).apply {
                setText(R.string.privatisation_checklist_bicycle_end_pic)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_camera_blue_bg, 0, 0, 0)
            }
        }

        // Runs after all texts are filled. State 1 is tied to the charger image and text and state
        // 2 to item 3; the description is listed under both.
        ViewStateManager.setState(this, state)

        // Clearing the task finishes this screen and the privatisation screen beneath it, leaving
        // FindBikesActivity alone in a new task.
        findViewById<TextView>(R.id.activity_privatisation_success_btn).setOnClickListener {
            startActivity(
                    Intent(this, FindBikesActivity::class.java)
                            .apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
            )
        }

        // The close button does exactly what the main button does.
        findViewById<ImageView>(R.id.activity_privatisation_success_close_button).setOnClickListener {
            startActivity(
                    Intent(this, FindBikesActivity::class.java)
                            .apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privatisation_success)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this activity's registration from ViewStateManager, pairing with the register call
        // in init.
        ViewStateManager.unregister(this)
    }
}
