package app.zalvavik

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import ui.theme.PonyTheme
import ui.theme.amber

/**
 * The header row of the owner's vehicles list. The first commit holds these as the Compose
 * compiler's output (Function2<Composer, Int, Unit> singletons calling Text with an explicit
 * composer); source code cannot call a composable that way, so they are written here as the
 * composable lambdas they were compiled from.
 */
object FleetPoniesComposables {

    /**
     * ActionContent reads this field through getDescriptionLambda, so reassigning it changes what
     * ActionContent renders.
     */
    @JvmField
    var descriptionLambda: @Composable () -> Unit = { DescriptionContent() }

    @JvmField
    var actionLambda: @Composable () -> Unit = { ActionContent() }

    // The description text is drawn in the amber color.
    @Composable
    fun DescriptionContent() {
        Text(
            text = stringResource(R.string.aap_my_fleet_ponies_description),
            color = amber,
            style = MaterialTheme.typography.body1
        )
    }

    // Wraps the description text in the app theme.
    @Composable
    fun ActionContent() {
        PonyTheme(false, getDescriptionLambda())
    }

    fun getDescriptionLambda(): @Composable () -> Unit {
        return descriptionLambda
    }

    fun getActionLambda(): @Composable () -> Unit {
        return actionLambda
    }
}
