/*
 * A FrameLayout that inflates the tutorial page layout into itself and fills it from an
 * OnboardingPageModel. Bind is the only public entry point. It hands each model field to a private
 * setter that writes a single view, so the same view can be rebound with another model.
 */
package ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.binding.TutorialPageBinding
import app.extensions.drawable

class OnboardingPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Because attachToRoot is true, the layout becomes this view's child during construction, so
     * every binding view exists before bind runs.
     */
    private val binding = TutorialPageBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    private fun setDescription(
        @StringRes stringRes: Int,
        extra: String,
    ) {
        // The text is added after the resolved string: "Welcome" plus " back" shows "Welcome
        // back", and an empty extra leaves the resource string unchanged.
        binding.tutorialDescription.text = context.getString(stringRes) + extra
    }

    private fun setBackground(
        @ColorRes colorRes: Int,
    ) {
        binding.container.background = context.drawable(colorRes)
    }

    private fun setImage(
        image: Int,
    ) {
        binding.tutorialImage.setImageResource(image)
    }

    private fun setTitle(@StringRes stringRes: Int) {
        binding.tutorialText.setText(stringRes)
    }

    /**
     * Each setter writes a different view, so the order of these four calls does not change the
     * result.
     */
    fun bind(model: OnboardingPageModel) = with(model) {
        setTitle(titleRes)
        setDescription(descriptionRes, text)
        setImage(image)
        setBackground(background)
    }
}
