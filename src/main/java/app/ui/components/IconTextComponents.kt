/*
 * Draws a label with an icon in two stages: IconText fills in defaults for unset arguments, turns
 * its text resource into a label string and delegates to IconTextLayout. IconTextLayout emits a
 * row holding the icon and then either a progress indicator while loading or the label. Both
 * functions keep one status slot per argument in an int named dirty. When every slot reads as
 * unchanged, the body is skipped; otherwise defaults are resolved and content is emitted. Both
 * then hand scope.a a lambda that calls the same function again with the resolved arguments.
 */
package app.ui.components

import androidx.compose.ui.d_2
import co.lorletix.mercury.R

import i1.j2_2
import i1.q3_2
import i1.w1_2

import i3.b0_2

import j2.p1_2

import q1.e2_2
import q1.l_2
import q1.q2_2
import q1.u3_2

import x0.e0_2
import x0.l0_2
import x0.n0_2

import ui.theme.Spacing
import theme.getAmber
import theme.getGreen

/**
 * In defaults, 1 selects modifier, 2 icon, 4 text, 8 textColor, 0x10 contentColor, 0x20 iconTint,
 * 0x40 background, 0x80 padding, 0x100 loading and 0x200 spacing; a set bit means the passed value
 * is replaced below. changed packs a 3-bit slot per argument starting at bit 1, and bit 0 is a
 * separate flag.
 */
fun IconText(
    modifier: d_2?,
    icon: Int,
    text: Int,
    textColor: Long,
    contentColor: Long,
    iconTint: Long,
    background: Long,
    padding: Float,
    loading: Boolean,
    spacing: Float,
    composer: l_2,
    changed: Int,
    defaults: Int,
) {
    // Parameters are copied into vars so that default substitution can overwrite them and the
    // trailing lambda captures the resolved values.
    var icon = icon
    var text = text
    var textColor = textColor
    var contentColor = contentColor
    var iconTint = iconTint
    var background = background
    var padding = padding
    var loading = loading
    var spacing = spacing
    var dirty = changed
    val restartComposer = composer.i(-1286400502)

    // Record for each argument whether it changed or falls back to its default.
    val modifierDefault = defaults and 1
    if (modifierDefault != 0) {
        // A defaulted argument gets slot value 6, which the skip test accepts. Otherwise, when the
        // caller left the slot at 0, it gets 4 or 2 depending on restartComposer.S(modifier).
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    val iconDefault = defaults and 2
    if (iconDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.c(icon)) 32 else 16)
    }
    val textDefault = defaults and 4
    if (textDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.c(text)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        // textColor never gets 6: when defaulted it is marked 1024 (2 in slot 0x1c00), and the
        // slot is cleared once the default is computed, because that default comes from a call
        // rather than a constant.
        dirty = dirty or (if ((defaults and 8) == 0 && restartComposer.d(textColor)) 2048 else 1024)
    }
    val contentColorDefault = defaults and 0x10
    if (contentColorDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (restartComposer.d(contentColor)) 16384 else 8192)
    }
    val iconTintDefault = defaults and 0x20
    if (iconTintDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (restartComposer.d(iconTint)) 131072 else 65536)
    }
    if ((changed and 0x380000) == 0) {
        // Background is handled like textColor: when defaulted it is marked 524288 (2 in slot
        // 0x380000) and later cleared, since its default copies contentColor.
        dirty = dirty or (if ((defaults and 0x40) == 0 && restartComposer.d(background)) 1048576 else 524288)
    }
    val paddingDefault = defaults and 0x80
    if (paddingDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (restartComposer.b(padding)) 8388608 else 4194304)
    }
    val loadingDefault = defaults and 0x100
    if (loadingDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (restartComposer.a(loading)) 67108864 else 33554432)
    }
    val spacingDefault = defaults and 0x200
    if (spacingDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (restartComposer.b(spacing)) 536870912 else 268435456)
    }

    // The mask keeps bit 0 plus the lowest and highest bit of each slot, so the test passes only
    // when bit 0 is clear and every slot reads 2 or 6. Example: if restartComposer.c(icon) is
    // true, slot 0x70 gets 32, its 16 bit stays clear, the masked value differs from 306783378 and
    // the body runs.
    val currentModifier: d_2?
    if ((0x5b6db6db and dirty) == 306783378 && restartComposer.j()) {
        restartComposer.K()
        currentModifier = modifier
    } else {
        restartComposer.G()
        // The passed values are kept as they are here, matching the trailing lambda, which
        // re-passes already resolved values with bit 0 set; only the two computed defaults have
        // their slots cleared.
        if ((changed and 1) != 0 && !restartComposer.M()) {
            restartComposer.K()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
            currentModifier = modifier
            if ((defaults and 0x40) != 0) {
                dirty = dirty and 0x380000.inv()
            }
        } else {
            currentModifier = if (modifierDefault != 0) d_2.a_5 else modifier
            if (iconDefault != 0) {
                icon = R.drawable.ic_close
            }
            if (textDefault != 0) {
                text = R.string.top_up
            }
            if ((defaults and 8) != 0) {
                textColor = w1_2.a.c(restartComposer, w1_2.b).b().n()
                dirty = dirty and 0x1c00.inv()
            }
            if (contentColorDefault != 0) {
                contentColor = getGreen()
            }
            if (iconTintDefault != 0) {
                iconTint = p1_2.b.i()
            }
            if ((defaults and 0x40) != 0) {
                dirty = dirty and 0x380000.inv()
                // This runs after contentColor is resolved, so when both are defaulted the
                // background copies getGreen().
                background = contentColor
            }
            if (paddingDefault != 0) {
                padding = q3.h_2.l(24f)
            }
            if (loadingDefault != 0) {
                loading = false
            }
            if (spacingDefault != 0) {
                spacing = Spacing.defaultSpacing()
            }
        }
        restartComposer.v()
        if (q1.o_2.G()) {
            q1.o_2.S(-1286400502, dirty, -1, "co.lorletix.mercury.ui.components.IconText (IconText.kt:48)")
        }
        // Shifting the text slot 0x380 right by 6 moves it into the lowest slot 0xe for this
        // one-argument call, whose result becomes the label.
        val label = a3.i_2.b(text, restartComposer, (dirty shr 6) and 0xe)
        val shifted = dirty shl 3
        val high = dirty shr 24
        // From textColor onward, IconTextLayout's slots sit one place later because textStyle
        // comes before textColor, so dirty shl 3 moves textColor 0x1c00 to 0xe000 and so on
        // through padding 0x1c00000 to 0xe000000. Modifier and icon keep their slots, and the
        // label gets no bits. dirty shr 24 moves loading 0xe000000 to 0xe and spacing 0x70000000
        // to 0x70 in changed1. The value 520 = 0x200 | 8 makes the callee use defaults for
        // contentPadding and textStyle, both passed as null.
        IconTextLayout(
            currentModifier, icon, label, null, textColor, contentColor, iconTint, background, padding, null, loading, spacing,
            restartComposer,
            (dirty and 0xe) or (dirty and 0x70) or (0xe000 and shifted) or (shifted and 0x70000) or (0x380000 and shifted) or
                (shifted and 0x1c00000) or (shifted and 0xe000000),
            (high and 0xe) or (high and 0x70),
            520,
        )
        if (q1.o_2.G()) {
            q1.o_2.R()
        }
    }

    // The lambda captures currentModifier, so both branches above must assign it; e2_2.a receives
    // changed with bit 0 forced on, and defaults is passed unchanged.
    val scope = restartComposer.m()
    if (scope != null) {
        scope.a { nextComposer: l_2, _: Int ->
            IconText(
                currentModifier, icon, text, textColor, contentColor, iconTint, background, padding, loading, spacing,
                nextComposer, e2_2.a(changed or 1), defaults,
            )
        }
    }
}

/**
 * In defaults, 1 selects modifier, 2 icon, 4 text, 8 textStyle, 0x10 textColor, 0x20 contentColor,
 * 0x40 iconTint, 0x80 background, 0x100 padding, 0x200 contentPadding, 0x400 loading and 0x800
 * spacing. dirty only holds ten slots from bit 1, so loading and spacing use changed1 and dirty1.
 */
fun IconTextLayout(
    modifier: d_2?,
    icon: Int,
    text: String?,
    textStyle: b0_2?,
    textColor: Long,
    contentColor: Long,
    iconTint: Long,
    background: Long,
    padding: Float,
    contentPadding: e0_2?,
    loading: Boolean,
    spacing: Float,
    composer: l_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    var icon = icon
    var currentText = text
    var textStyle = textStyle
    var textColor = textColor
    var contentColor = contentColor
    var iconTint = iconTint
    var background = background
    var padding = padding
    var loading = loading
    var spacing = spacing
    var dirty = changed
    val restartComposer = composer.i(204724196)

    // Record for each argument whether it changed or falls back to its default.
    val modifierDefault = defaults and 1
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    val iconDefault = defaults and 2
    if (iconDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.c(icon)) 32 else 16)
    }
    val textDefault = defaults and 4
    if (textDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.S(text)) 256 else 128)
    }
    // textStyle, together with textColor and background below, is a computed default: it is marked
    // 2 when defaulted and cleared to 0 once resolved.
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if ((defaults and 8) == 0 && restartComposer.S(textStyle)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if ((defaults and 0x10) == 0 && restartComposer.d(textColor)) 16384 else 8192)
    }
    val contentColorDefault = defaults and 0x20
    if (contentColorDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (restartComposer.d(contentColor)) 131072 else 65536)
    }
    val iconTintDefault = defaults and 0x40
    if (iconTintDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (restartComposer.d(iconTint)) 1048576 else 524288)
    }
    if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if ((defaults and 0x80) == 0 && restartComposer.d(background)) 8388608 else 4194304)
    }
    val paddingDefault = defaults and 0x100
    if (paddingDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (restartComposer.b(padding)) 67108864 else 33554432)
    }
    val contentPaddingDefault = defaults and 0x200
    if (contentPaddingDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (restartComposer.S(contentPadding)) 536870912 else 268435456)
    }
    val loadingDefault = defaults and 0x400
    // dirty1 starts from changed1, with slot 0xe for loading and 0x70 for spacing; a defaulted
    // loading gets 6, as in dirty.
    var dirty1: Int
    if (loadingDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        dirty1 = changed1 or (if (restartComposer.a(loading)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val spacingDefault = defaults and 0x800
    if (spacingDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (restartComposer.b(spacing)) 32 else 16)
    }

    // The skip test also requires dirty1 masked by 0x5b to equal 18, so loading and spacing must
    // each read 2 or 6 and bit 0 of changed1 must be clear.
    val currentModifier: d_2?
    val currentContentPadding: e0_2?
    if ((dirty and 0x5b6db6db) == 306783378 && (dirty1 and 0x5b) == 18 && restartComposer.j()) {
        restartComposer.K()
        currentModifier = modifier
        currentContentPadding = contentPadding
    } else {
        restartComposer.G()
        if ((changed and 1) != 0 && !restartComposer.M()) {
            restartComposer.K()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
            if ((defaults and 0x10) != 0) {
                dirty = dirty and 0xe000.inv()
            }
            currentModifier = modifier
            currentContentPadding = contentPadding
            if ((defaults and 0x80) != 0) {
                dirty = dirty and 0x1c00000.inv()
            }
        } else {
            currentModifier = if (modifierDefault != 0) d_2.a_5 else modifier
            if (iconDefault != 0) {
                icon = R.drawable.ic_close
            }
            if (textDefault != 0) {
                // IconText never sets the 4 bit and always passes its own label, so this literal
                // only applies to other callers.
                currentText = "Top up"
            }
            if ((defaults and 8) != 0) {
                textStyle = w1_2.a.c(restartComposer, w1_2.b).b().q()
                dirty = dirty and 0x1c00.inv()
            }
            if ((defaults and 0x10) != 0) {
                textColor = w1_2.a.c(restartComposer, w1_2.b).b().n()
                dirty = dirty and 0xe000.inv()
            }
            if (contentColorDefault != 0) {
                contentColor = getGreen()
            }
            if (iconTintDefault != 0) {
                iconTint = p1_2.b.i()
            }
            if ((defaults and 0x80) != 0) {
                dirty = dirty and 0x1c00000.inv()
                // Runs after contentColor is resolved, so a defaulted background takes getGreen()
                // when contentColor is also defaulted.
                background = contentColor
            }
            if (paddingDefault != 0) {
                padding = q3.h_2.l(24f)
            }
            // IconText always requests this default through bit 0x200.
            currentContentPadding = if (contentPaddingDefault != 0) {
                androidx.compose.foundation.layout.q_2.a(Spacing.defaultPadding())
            } else {
                contentPadding
            }
            if (loadingDefault != 0) {
                loading = false
            }
            if (spacingDefault != 0) {
                spacing = Spacing.defaultSpacing()
            }
        }
        restartComposer.v()
        if (q1.o_2.G()) {
            q1.o_2.S(204724196, dirty, dirty1, "co.lorletix.mercury.ui.components.IconText (IconText.kt:78)")
        }

        // Row holding the icon followed by either a progress indicator or the label.
        val verticalAlignment = d2.b_2.a.i()
        val horizontalArrangement = x0.b_2.a.o(spacing)
        // The 0x180 bits shifted right by 3 give 0x30, the value 6 in the 0x70 slot of the measure
        // policy call; the modifier bits shift out of the 0xe slot.
        val rowChanged = (dirty and 0xe) or 0x180
        restartComposer.A(693286680)
        val rowShifted = rowChanged shr 3
        val measurePolicy = l0_2.a(horizontalArrangement, verticalAlignment, restartComposer, (rowShifted and 0xe) or (rowShifted and 0x70))
        restartComposer.A(-1323940314)
        val compositeKeyHash = q1.i_2.a(restartComposer, 0)
        val localMap = restartComposer.p()
        val uiNode = x2.g_2.O
        val factory = uiNode.a()
        val skippableUpdate = v2.v_2.b(currentModifier)
        // Traced through, this is 6 for any modifier slot, so the value passed to skippableUpdate
        // below is (6 shr 3) and 0x70 = 0.
        val layoutChanged = ((((rowChanged shl 3) and 0x70) shl 9) and 0x1c00) or 6
        if (restartComposer.l() !is q1.e_2) {
            q1.i_2.c()
        }
        restartComposer.I()
        if (restartComposer.g()) {
            restartComposer.T(factory)
        } else {
            restartComposer.q()
        }
        val updater = u3_2.a(restartComposer)
        u3_2.c(updater, measurePolicy, uiNode.c())
        u3_2.c(updater, localMap, uiNode.e())
        val setCompositeKeyHash = uiNode.b()
        // The hash is only written on the first pass (updater.g()) or when the stored value C()
        // differs.
        if (updater.g() || updater.C() != compositeKeyHash) {
            updater.s(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate.invoke(q2_2.a(q2_2.b(restartComposer)), restartComposer, (layoutChanged shr 3) and 0x70)
        restartComposer.A(2058660585)
        val rowScope = n0_2.a
        val companion = d_2.a_5
        // The background and currentContentPadding are applied inside the padding call; background
        // here is already resolved, equal to contentColor when defaulted.
        val iconModifier = androidx.compose.foundation.layout.t_2.t(
            androidx.compose.foundation.layout.q_2.h(
                androidx.compose.foundation.c_2.a(companion, background, e1.i_2.h()),
                currentContentPadding,
            ),
            padding,
        )
        val iconChanged = dirty shr 3
        val painter = a3.e_2.d(icon, restartComposer, iconChanged and 0xe)
        val textChanged = dirty shr 9
        // textChanged is dirty shr 9, which moves iconTint's slot 0x380000 down to 0x1c00, the
        // slot of the fourth argument here; 0x38 supplies fixed bits for the first two arguments.
        i1.p1_2.a(painter, "an icon", iconModifier, iconTint, restartComposer, (textChanged and 0x1c00) or 0x38, 0)
        // While loading, the indicator replaces the label, so currentText is not drawn; each
        // branch opens its own key through A.
        if (loading) {
            restartComposer.A(44389188)
            val indicatorModifier = androidx.compose.foundation.layout.t_2.t(companion, q3.h_2.l(24f))
            val strokeWidth = q3.h_2.l(2f)
            j2_2.b(indicatorModifier, getAmber(), strokeWidth, 0L, 0, restartComposer, 438, 24)
        } else {
            restartComposer.A(44389374)
            // The slots are remapped to this call's argument order: text 0x380 shr 6 becomes 0xe,
            // contentColor 0x70000 shr 9 becomes 0x380, textColor 0xe000 shr 3 becomes 0x1c00, and
            // textStyle 0x1c00 shl 6 becomes 0x70000.
            q3_2.b(
                currentText, null, contentColor, textColor, null, textStyle, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                w1_2.a.c(restartComposer, w1_2.b).b(), restartComposer,
                ((dirty shr 6) and 0xe) or (textChanged and 0x380) or (iconChanged and 0x1c00) or ((dirty shl 6) and 0x70000),
                0, 65490,
            )
        }
        restartComposer.Q()
        restartComposer.Q()
        restartComposer.u()
        restartComposer.Q()
        restartComposer.Q()
        if (q1.o_2.G()) {
            q1.o_2.R()
        }
    }

    // Both changed words go back through e2_2.a, with bit 0 forced on only in the first.
    val scope = restartComposer.m()
    if (scope != null) {
        scope.a { nextComposer: l_2, _: Int ->
            IconTextLayout(
                currentModifier, icon, currentText, textStyle, textColor, contentColor, iconTint, background, padding,
                currentContentPadding, loading, spacing, nextComposer, e2_2.a(changed or 1), e2_2.a(changed1), defaults,
            )
        }
    }
}
