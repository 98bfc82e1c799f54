package app.zalvavik

import co.lorletix.mercury.R
import i1.q3_2
import i1.w1_2
import q1.l_2
import q1.o_2
import ui.theme.PonyTheme
import ui.theme.getAmber
import y1.c_2

object FleetPoniesComposables {

    /**
     * ActionContent reads this field through getDescriptionLambda, so reassigning it changes what
     * ActionContent renders.
     */
    @JvmField
    var descriptionLambda: Function2<l_2, Int, Unit> =
        c_2.c(-635194869, false, DescriptionContent)

    /**
     * The number passed to c_2.c here is the same one ActionContent passes to o_2.S. Changing one
     * without the other makes them differ.
     */
    @JvmField
    var actionLambda: Function2<l_2, Int, Unit> =
        c_2.c(-1667474248, false, ActionContent)

    object DescriptionContent : Function2<l_2, Int, Unit> {
        override fun invoke(composer: l_2, changed: Int) {
            // changed is masked with 0xb. For example, changed = 6 gives 6 and 0xb = 2, which
            // takes this branch when composer.j() is true. changed = 3 gives 3 and goes to the
            // else branch.
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(-635194869, changed, -1,
                        "co.lorletix.mercury.ui.aap.fleet.ponies.ComposableSingletons\$MyFleetPoniesRecyclerAdapterKt.lambda-1.<anonymous> (MyFleetPoniesRecyclerAdapter.kt:31)")
                }
                // The description text is drawn in the amber color.
                q3_2.b(
                    a3.i_2.b(R.string.aap_my_fleet_ponies_description, composer, 6),
                    null,
                    getAmber(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    w1_2.a.c(composer, w1_2.b).b(),
                    composer,
                    384, // 0x180
                    0,
                    65530 // 0xfffa
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    // Wraps the description text in the app theme.
    object ActionContent : Function2<l_2, Int, Unit> {
        override fun invoke(composer: l_2, changed: Int) {
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(-1667474248, changed, -1,
                        "co.lorletix.mercury.ui.aap.fleet.ponies.ComposableSingletons\$MyFleetPoniesRecyclerAdapterKt.lambda-2.<anonymous> (MyFleetPoniesRecyclerAdapter.kt:30)")
                }
                PonyTheme(
                    false,
                    FleetPoniesComposables.getDescriptionLambda(),
                    composer,
                    48,
                    1
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    fun getDescriptionLambda(): Function2<l_2, Int, Unit> {
        return descriptionLambda
    }

    fun getActionLambda(): Function2<l_2, Int, Unit> {
        return actionLambda
    }
}
