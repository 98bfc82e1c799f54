package app.map

import android.content.Context
import app.account.UserGateway
import app.device.DeviceGateway
import config.ConfigInteractor
import app.provider.Provider
import app.repository.Repository
import app.session.PaymentStore

/** Presents the vehicles and zones of the map (the map screen fills in what it shows). */
class VehicleMapPresenter(
    private val context: Context,
    private val paymentStore: PaymentStore,
    private val user: UserGateway,
    private val device: DeviceGateway,
    private val repository: Repository,
    private val provider: Provider,
    private val config: ConfigInteractor
)
