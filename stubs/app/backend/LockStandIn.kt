// Stand-in for a vehicle's Bluetooth lock (a device, not runnable here): the GATT server side of the
// lock protocol that app.bluetooth.GattManager speaks. It serves a challenge,
// accepts a key only when it is LockKeys' answer to that challenge under the lock's key from the
// database (/rest/locks/<id>), then reports busy; the control point closes (0) or opens (1) it.
// A challenge stays the same until a key is written.
// Tests carry its bytes over Robolectric's Bluetooth shadows.
package app.backend

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import app.bluetooth.GattManager
import com.google.firebase.database.FirebaseDatabase
import java.util.UUID

class LockStandIn(val vehicleId: String) {

    val macAddress: String = FirebaseDatabase.readPath("/rest/locks/$vehicleId/macAddress") as String
    private val key: String = FirebaseDatabase.readPath("/rest/locks/$vehicleId/key") as String
    private var challenge: String? = null

    /** 0 locked, 1 unlocked, 2 busy (a key was accepted and the lock is opening). */
    var status: Int = STATUS_LOCKED
        private set

    /** The keys written, right or wrong, oldest first. */
    val keysReceived = mutableListOf<String>()

    val battery: Int = 87

    /** The lock's service and the battery service, as the lock advertises them. */
    val services: List<BluetoothGattService> = listOf(
        BluetoothGattService(GattManager.LOCK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic(GattManager.CHALLENGE, BluetoothGattCharacteristic.PROPERTY_READ))
            addCharacteristic(characteristic(GattManager.KEY, BluetoothGattCharacteristic.PROPERTY_WRITE))
            addCharacteristic(characteristic(GattManager.CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE))
            addCharacteristic(characteristic(GattManager.STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY).apply {
                addDescriptor(BluetoothGattDescriptor(GattManager.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            })
        },
        BluetoothGattService(GattManager.BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic(GattManager.BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ))
        },
    )

    /** The value a read of [uuid] returns (the pending challenge, or a new one after a key was written). */
    fun read(uuid: UUID): ByteArray = when (uuid) {
        GattManager.CHALLENGE -> (challenge ?: UUID.randomUUID().toString().replace("-", "").take(16)).also { challenge = it }.toByteArray(Charsets.UTF_8)
        GattManager.BATTERY_LEVEL -> byteArrayOf(battery.toByte())
        GattManager.STATUS -> byteArrayOf(status.toByte())
        else -> ByteArray(0)
    }

    /** Takes a write; returns the new status when it changed, else null. */
    fun write(uuid: UUID, value: ByteArray): Int? {
        val before = status
        when (uuid) {
            GattManager.KEY -> {
                val written = String(value, Charsets.UTF_8)
                keysReceived.add(written)
                val expected = challenge?.let { LockKeys.answer(key, it) }
                if (expected != null && written == expected) status = STATUS_BUSY
                challenge = null
            }
            GattManager.CONTROL -> status = if (value.firstOrNull()?.toInt() == 1) STATUS_UNLOCKED else STATUS_LOCKED
        }
        return status.takeIf { it != before }
    }

    private fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)

    companion object {
        const val STATUS_LOCKED = 0
        const val STATUS_UNLOCKED = 1
        const val STATUS_BUSY = 2
    }
}
