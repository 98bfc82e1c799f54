package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t_2
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import d2.b_2
import i1.w1_2
import o3.j_2
import ui.theme.Spacing
import ui.theme.green

/**
 * Every parameter has a default, so a bare call shows the membership success title and text with
 * an OK button. The default onClick does nothing, so pass one for the button to act.
 */
@Composable
public fun SuccessScreen(
    modifier: Modifier = Modifier,
    icon: ImageVector = l1.a_2.a(j1.b_2.a_2.a),
    title: String = a3.i_2.b(R.string.membership_success_title),
    text: String = a3.i_2.b(R.string.membership_success_text),
    buttonText: String = a3.i_2.b(
        R.string.generic_ok
    ),
    onClick: () -> Unit = { },
) {
    // Box stacks its children, so the Column and the button are placed only by their own align
    // modifiers. The Column's padding does not move the button.
    Box(
        contentAlignment = b_2.a.o(),
        modifier = t_2.f(modifier, 0.0f, 1, null),
        content = {
            Column(
                modifier = Modifier.padding(Spacing.standard).align(b_2.a.e()),
                verticalArrangement = x0.b_2.a.h(),
                horizontalAlignment = b_2.a.g(),
                content = {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = green,
                        modifier = t_2.t(Modifier, 48.dp)
                    )
                    Text(
                        text = title,
                        textAlign = j_2.h(j_2.b.a()),
                        style = w1_2.a.c(
                            currentComposer,
                            w1_2.b
                        ).g(),
                        color = green,
                        fontSize = Spacing.titleFontSize,
                        modifier = Modifier.padding(
                            vertical = Spacing.standard
                        )
                    )
                    Text(
                        text = text,
                        textAlign = j_2.h(j_2.b.a()),
                        style = w1_2.a.c(
                            currentComposer,
                            w1_2.b
                        ).b(),
                        color = green
                    )
                }
            )
            PonyButton(
                onClick = { onClick() },
                content = buttonText,
                textColor = green,
                backgroundColor = j2.p1_2.b.i(),
                modifier = t_2.h(
                    Modifier.align(
                        b_2.a.b()
                    ), 0.0f,
                    1,
                    null
                ).padding(Spacing.standard),
                border = Border(1.dp, green)
            )
        }
    )
}
