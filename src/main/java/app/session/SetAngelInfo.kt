/*
 * Writes the given angel info into the shared session state holder.
 */
package app.session

import co.lorletix.mercury.data.aap.model.AngelInfo

// Sets the angelInfo state
class SetAngelInfo() {
    suspend operator fun invoke(info: AngelInfo) {
        AppSession.instance.angelInfo().value = info
    }
}
