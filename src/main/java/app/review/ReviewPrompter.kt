package app.review

import android.app.Activity

/** For one activity: prompts for a store review. */
interface ReviewPrompter

class ReviewPrompterImpl(private val activity: Activity) : ReviewPrompter
