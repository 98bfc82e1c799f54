/*
 * Copies an AngelInfo with a new value; null input yields null.
 */
package app.deeplink

import co.lorletix.mercury.data.aap.model.AngelInfo

internal class AngelInfoCopier {

    suspend fun copyAngelInfo(angelInfo: AngelInfo?, value: Int): AngelInfo? {
        return angelInfo?.copy(value = value)
    }
}
