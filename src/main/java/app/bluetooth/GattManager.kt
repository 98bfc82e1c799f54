/*
 * Keeps one lock connection at a time and publishes its progress through state. connect scans by
 * address and connects the first match, then services are discovered and the status notification
 * is switched on; after that, reads and writes go through one queue. Each queued operation is a
 * lambda run against the current BluetoothGatt, and the matching onCharacteristicRead,
 * onCharacteristicWrite or onDescriptorWrite callback releases the queue for the next. The search
 * timeout and the delayed disconnect are posted on a main-thread Handler, and connect cancels
 * both. Closing a connection empties the queue, so work queued for one lock is dropped rather than
 * sent to the next.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Bluetooth link to one vehicle lock at a time. The lock serves LOCK_SERVICE: a challenge to
 * read, a key to write (the backend's answer to the challenge), a control point (1 enables the
 * lock, 0 disables it) and a status that notifies one byte (0 locked, 1 unlocked, 2 busy). Its
 * battery is the standard Battery Service. GATT operations run one at a time, in call order.
 */
@SuppressLint("MissingPermission")
class GattManager(private val context: Context) {

    /**
     * Starts Disconnected and moves through Searching and Connecting to Connected. It then becomes
     * Ready, Locked, Unlocked or Busy as the lock answers, and Error with a GATT or scan status on
     * a failure.
     */
    private val state = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    private val battery = MutableStateFlow<Double?>(null)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Pending GATT operations in call order; each returns whether Android accepted its start. This
     * deque and operationRunning are guarded by synchronizing on the deque, since callers and GATT
     * callbacks can run on different threads.
     */
    private val operations = ArrayDeque<(BluetoothGatt) -> Boolean>()
    /**
     * True from the moment an operation starts until its completion callback calls
     * runNext(finished = true), or until close resets it.
     */
    private var operationRunning = false
    private var scanner: BluetoothLeScanner? = null
    private var gatt: BluetoothGatt? = null

    fun getState(): StateFlow<ConnectionState> = state.asStateFlow()

    /** The last battery level read, in percent; null until one is read. */
    fun getBattery(): Flow<Double?> = battery.asStateFlow()

    /**
     * Looks for the lock by its MAC address, then connects to it. A lock not found within
     * SEARCH_TIMEOUT_MS puts the state back to Disconnected.
     */
    fun connect(macAddress: String) {
        // A pending delayed disconnect would otherwise tear down the connection made here.
        handler.removeCallbacks(disconnect)
        stopSearch()
        // Only one connection is kept, so the old one is closed before the search starts.
        gatt?.let {
            it.disconnect()
            close(it)
        }
        // Null when the device has no Bluetooth adapter or it is switched off; the state then goes
        // straight to Error.
        val leScanner = context.getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeScanner
        if (leScanner == null) {
            state.value = ConnectionState.Error(BluetoothGatt.GATT_FAILURE)
            return
        }
        scanner = leScanner
        state.value = ConnectionState.Searching
        runCatching {
            // setDeviceAddress rejects lowercase hex digits, hence the uppercase. An address that
            // is still invalid throws inside runCatching and ends as Error.
            leScanner.startScan(
                listOf(ScanFilter.Builder().setDeviceAddress(macAddress.uppercase()).build()),
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                scanCallback
            )
            // Posted only once the scan has started; searchTimeout stops the scan after
            // SEARCH_TIMEOUT_MS if no result has come.
            handler.postDelayed(searchTimeout, SEARCH_TIMEOUT_MS)
        }.onFailure { state.value = ConnectionState.Error(BluetoothGatt.GATT_FAILURE) }
    }

    /** Reads the lock's challenge; the state becomes Ready with it. */
    fun readHandshake() = read(LOCK_SERVICE, CHALLENGE)

    fun sendKey(key: ByteArray) = write(LOCK_SERVICE, KEY, key)

    fun readBatteryLevel() = read(BATTERY_SERVICE, BATTERY_LEVEL)

    fun enableDevice() = write(LOCK_SERVICE, CONTROL, byteArrayOf(1))

    fun disableDevice() = write(LOCK_SERVICE, CONTROL, byteArrayOf(0))

    /** Disconnects after DISCONNECT_DELAY_MS, unless connect is called before. */
    fun scheduleDisconnect() {
        // Removing first means a second call restarts the delay instead of stacking another
        // disconnect.
        handler.removeCallbacks(disconnect)
        handler.postDelayed(disconnect, DISCONNECT_DELAY_MS)
    }

    private val searchTimeout = Runnable {
        stopSearch()
        state.value = ConnectionState.Disconnected
    }

    private val disconnect = Runnable {
        stopSearch()
        gatt?.let {
            it.disconnect()
            close(it)
        }
        state.value = ConnectionState.Disconnected
    }

    private fun stopSearch() {
        handler.removeCallbacks(searchTimeout)
        runCatching { scanner?.stopScan(scanCallback) }
    }

    private fun close(closing: BluetoothGatt) {
        closing.close()
        // A late callback may close a connection that has already been replaced, so the field is
        // cleared only while it still holds this one.
        if (gatt === closing) gatt = null
        // Work queued for the closed connection is discarded, and the queue is unblocked for the
        // next connection.
        synchronized(operations) {
            operations.clear()
            operationRunning = false
        }
    }

    /**
     * Returns false when the lock lacks the service or characteristic, and runNext then records an
     * Error.
     */
    private fun read(service: UUID, characteristic: UUID) = enqueue { gatt ->
        gatt.getService(service)?.getCharacteristic(characteristic)?.let { gatt.readCharacteristic(it) } ?: false
    }

    /**
     * Sets the value on the characteristic object before writing. WRITE_TYPE_DEFAULT asks for a
     * response, so onCharacteristicWrite arrives and releases the queue.
     */
    private fun write(service: UUID, characteristic: UUID, value: ByteArray) = enqueue { gatt ->
        gatt.getService(service)?.getCharacteristic(characteristic)?.let {
            it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            it.value = value
            gatt.writeCharacteristic(it)
        } ?: false
    }

    private fun enqueue(operation: (BluetoothGatt) -> Boolean) {
        synchronized(operations) { operations.addLast(operation) }
        // Starts the operation at once if nothing is running; otherwise it waits for the running
        // one's callback.
        runNext(finished = false)
    }

    /** Starts the next queued operation unless one is running; one that cannot start is an Error. */
    private fun runNext(finished: Boolean) {
        // finished is true only from a completion callback, and only that clears operationRunning;
        // a call from enqueue clearing it would let a second operation start before the first
        // one's callback.
        var done = finished
        while (true) {
            val current: BluetoothGatt
            val operation: (BluetoothGatt) -> Boolean
            synchronized(operations) {
                if (done) operationRunning = false
                done = false
                if (operationRunning) return
                // With no connection, queued work cannot run: it is dropped, and the state becomes
                // Error only if something was queued.
                current = gatt ?: run {
                    if (operations.isNotEmpty()) state.value = ConnectionState.Error(BluetoothGatt.GATT_FAILURE)
                    operations.clear()
                    return
                }
                // An empty queue ends the loop with nothing running.
                operation = operations.removeFirstOrNull() ?: return
                operationRunning = true
            }
            // The GATT call runs outside the lock, which covers only the queue bookkeeping. A
            // refused or throwing start is marked done and the loop moves on: with A and B queued
            // and A refused, the state becomes Error and B starts.
            if (runCatching { operation(current) }.getOrDefault(false)) return
            state.value = ConnectionState.Error(BluetoothGatt.GATT_FAILURE)
            done = true
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Only the first result while Searching connects; results still arriving before the
            // scan stops are ignored.
            if (state.value != ConnectionState.Searching) return
            stopSearch()
            state.value = ConnectionState.Connecting
            // autoConnect false asks for a direct connection; its outcome arrives in
            // gattCallback.onConnectionStateChange.
            gatt = result.device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        }

        override fun onScanFailed(errorCode: Int) {
            stopSearch()
            state.value = ConnectionState.Error(errorCode)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // A successful connection goes on to service discovery, and the state stays Connecting
            // until the status notification is on.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                close(gatt)
                state.value =
                    if (status == BluetoothGatt.GATT_SUCCESS) ConnectionState.Disconnected else ConnectionState.Error(status)
            }
        }

        /** Subscribes to the lock's status; the state becomes Connected once that is written. */
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val lockStatus = gatt.getService(LOCK_SERVICE)?.getCharacteristic(STATUS)
            val config = lockStatus?.getDescriptor(CLIENT_CONFIG)
            // Without the status characteristic's configuration descriptor the lock's state cannot
            // be followed. That is an Error, carrying the discovery status if discovery failed and
            // GATT_FAILURE otherwise.
            if (status != BluetoothGatt.GATT_SUCCESS || config == null) {
                state.value = ConnectionState.Error(if (status != BluetoothGatt.GATT_SUCCESS) status else BluetoothGatt.GATT_FAILURE)
                return
            }
            gatt.setCharacteristicNotification(lockStatus, true)
            // The descriptor write goes through the queue so it cannot overlap a read or write
            // requested meanwhile.
            enqueue {
                config.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                it.writeDescriptor(config)
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CLIENT_CONFIG) {
                state.value = if (status == BluetoothGatt.GATT_SUCCESS) ConnectionState.Connected else ConnectionState.Error(status)
            }
            // Every finished operation releases the queue, whatever its status.
            runNext(finished = true)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // A read with no value counts as empty: the challenge then reads as an empty string
            // and the battery level as null.
            val value = characteristic.value ?: ByteArray(0)
            when {
                status != BluetoothGatt.GATT_SUCCESS -> state.value = ConnectionState.Error(status)
                characteristic.uuid == CHALLENGE -> state.value = ConnectionState.Ready(String(value, Charsets.UTF_8))
                // Reads the byte as unsigned: a raw -1 becomes 255, and 100 stays 100.
                characteristic.uuid == BATTERY_LEVEL -> battery.value = value.firstOrNull()?.let { (it.toInt() and 0xFF).toDouble() }
            }
            runNext(finished = true)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) state.value = ConnectionState.Error(status)
            runNext(finished = true)
        }

        // Notifications are not queued operations, so this never calls runNext. An empty value or
        // a status byte other than 0, 1 or 2 leaves the state unchanged.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (characteristic.uuid != STATUS) return
            when (characteristic.value?.firstOrNull()?.toInt()) {
                0 -> state.value = ConnectionState.Locked
                1 -> state.value = ConnectionState.Unlocked
                2 -> state.value = ConnectionState.Busy
            }
        }
    }

    companion object {
        val LOCK_SERVICE: UUID = UUID.fromString("8a5e0001-6a4b-4c6e-9f1d-2b7c3e5a0f10")
        val CHALLENGE: UUID = UUID.fromString("8a5e0002-6a4b-4c6e-9f1d-2b7c3e5a0f10")
        val KEY: UUID = UUID.fromString("8a5e0003-6a4b-4c6e-9f1d-2b7c3e5a0f10")
        val CONTROL: UUID = UUID.fromString("8a5e0004-6a4b-4c6e-9f1d-2b7c3e5a0f10")
        val STATUS: UUID = UUID.fromString("8a5e0005-6a4b-4c6e-9f1d-2b7c3e5a0f10")
        /**
         * The standard Battery Service, Battery Level characteristic and Client Characteristic
         * Configuration descriptor, written in the Bluetooth base UUID form.
         */
        val BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        val BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        /**
         * Scanning lasts 10 s before giving up; scheduleDisconnect waits 3 s.
         */
        const val SEARCH_TIMEOUT_MS = 10_000L
        const val DISCONNECT_DELAY_MS = 3_000L
    }
}
