/*
 * Holds one AppCompatActivity in a private, reassignable property.
 */
package app.di3

import androidx.appcompat.app.AppCompatActivity

class ActivityHolder(private var activity: AppCompatActivity)
