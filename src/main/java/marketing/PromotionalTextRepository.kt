/*
 * Reads one region's promotional text children from Firebase Realtime Database, keeps each child
 * that reads as a String in a key-to-value map, and wraps that map with its "tag" entry as
 * MarketingData in an Rx Single.
 */
package marketing

import app.extensions.getDatabaseReference
import app.firebase.mappedSingleValueFlow
import co.lorletix.mercury.data.marketing.model.MarketingData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable

class PromotionalTextRepository(
    private val firebaseDatabase: FirebaseDatabase
) : PromotionalTextSource {

  override fun getPromotionalText(region: String) = firebaseDatabase.getDatabaseReference("/marketing/promotionalText/$region")
      .mappedSingleValueFlow(ChildrenToMapMapper)
      .map { MarketingData(it, it.getValue("tag")) }
      .asObservable()
      .singleOrError()

  private object ChildrenToMapMapper : (DataSnapshot) -> Map<String, String> {
    override fun invoke(snapshot: DataSnapshot) = snapshot.children
        .mapNotNull { childSnapshot ->
          StringValueReader.read(childSnapshot)?.let { value ->
            childSnapshot.key!! to value
          }
        }
        .associate { (key, value) -> key to value }

    private object StringValueReader {
      /**
       * Non-String children throw DatabaseException, and returning null lets mapNotNull skip them.
       */
      fun read(dataSnapshot: DataSnapshot): String? = try {
        dataSnapshot.getValue(String::class.java)
      } catch (ignored: DatabaseException) {
        null
      }
    }
  }
}
