package co.lorletix.mercury

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import app.backend.LockStandIn
import app.bluetooth.GattManager
import org.robolectric.Shadows.shadowOf

/**
 * Carries a lock stand-in's bytes over Robolectric's Bluetooth shadows: the lock shows up in
 * scans, accepts the app's connection, serves its services and answers the app's reads and writes.
 */
class LockLink(private val lock: LockStandIn, app: Application) {
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    private val device: BluetoothDevice = adapter.getRemoteDevice(lock.macAddress)
    private var gatt: BluetoothGatt? = null

    init {
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))
    }

    /** Serves the app's connection once it asks for one; call it while pumping the looper. */
    fun serve() {
        if (gatt != null) return
        val opened = shadowOf(device).bluetoothGatts.firstOrNull() ?: run {
            // The lock advertises: each scan running finds it.
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList().forEach {
                it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0L))
            }
            return
        }
        gatt = opened
        val services = lock.services
        services.flatMap { it.characteristics }.forEach { it.value = lock.read(it.uuid) }
        services.forEach { shadowOf(opened).addDiscoverableService(it) }
        val appCallback = shadowOf(opened).gattCallback
        shadowOf(opened).setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = appCallback.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = appCallback.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = appCallback.onDescriptorWrite(g, d, status)
            // Each read gets the lock's value at that moment (a new challenge after a key was written).
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                c.value = lock.read(c.uuid)
                appCallback.onCharacteristicRead(g, c, status)
            }
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                c.value = lock.read(c.uuid)
                appCallback.onCharacteristicRead(g, c, status)
            }
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val changed = lock.write(c.uuid, c.value ?: ByteArray(0))
                appCallback.onCharacteristicWrite(g, c, status)
                if (changed != null) {
                    val statusCharacteristic = g.getService(GattManager.LOCK_SERVICE).getCharacteristic(GattManager.STATUS)
                    statusCharacteristic.value = byteArrayOf(changed.toByte())
                    appCallback.onCharacteristicChanged(g, statusCharacteristic)
                }
            }
        })
        shadowOf(opened).notifyConnection(lock.macAddress)
    }
}
