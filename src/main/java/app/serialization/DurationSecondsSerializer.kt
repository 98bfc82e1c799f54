/*
 * Serializes a Duration as a plain long count of seconds, and decodes such a long back into a
 * Duration.
 */
package app.serialization

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DurationSecondsSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DurationInSeconds", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeSeconds()

    /**
     * inWholeSeconds truncates toward zero, so 1.9 seconds is written as 1 and decodes as exactly
     * 1 second.
     */
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeSeconds(value.inWholeSeconds)

    private fun Decoder.decodeSeconds(): Duration = decodeLong().toDuration(DurationUnit.SECONDS)

    private fun Encoder.encodeSeconds(value: Long) = encodeLong(value)
}
