package app.datastore.preferences

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesSerializer {

    companion object {
        /**
         * Returns the [PreferenceMap] object as read from the file.
         *
         * @param input [InputStream] to read the object from.
         * @throws CorruptionException in case of the failure to parse the object.
         */
        @Throws(CorruptionException::class)
        fun parseFrom(input: InputStream): PreferenceMap {
            try {
                // Wrapping parse failures in CorruptionException lets a
                // ReplaceFileCorruptionHandler replace the file; other exceptions, such as
                // IOException, pass through unchanged.
                return PreferenceMap.parseFrom(input)
            } catch (e: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", e)
            }
        }
    }

}
