// Stand-in for the app's REST backends (the api, stables, core and angel hosts; not served here): one
// small HTTP server on 127.0.0.1, in-process, answering for every backend under its label as a path
// prefix (/core/v0/regions), where the `mercury.backend` setting of network.RetrofitFactory points the
// clients. Answers are computed from the request, the database stand-in (seeded from seed.json) and
// what earlier requests changed. Endpoints are rows of the route table below.
package app.backend

import app.api.model.AcceptTermsBody
import app.api.model.FenriBexResponse
import app.api.model.PaymentResponse
import app.api.model.TopUpBody
import app.api.model.ReserveRequestBody
import co.lorletix.mercury.data.pony.model.LockScooterRequestBody
import app.api.model.Document
import app.api.model.TransportPassBody
import app.api.model.UpdateFeatureBody
import app.api.model.TransportPassesResponse
import app.api.model.BleChallengeBody
import app.api.model.BleChallengeResponse
import app.api.model.UnlockRequestBody
import app.api.model.UnlockResponse
import app.api.model.PreUnlockCheckResponse
import app.api.model.PreUnlockRequestBody
import app.api.model.UpdateLockStatusBody
import app.api.model.LockRequestBody
import app.api.model.PauseTripBody
import app.api.model.TripEndBody
import app.api.model.TripEndFlow
import app.api.model.TripEndResponse
import app.api.model.ContestPenaltyBody
import app.api.model.TripsResponse
import app.api.model.UserReport
import app.api.model.LinesResponse
import app.api.model.PaymentMethodBody
import app.api.model.PreferredPmTypeBody
import app.api.model.RegionZoneResponse
import app.api.model.UserRegionBody
import app.api.model.UserRegionResponse
import app.error.ApiError
import app.membership.PurchasePlanBody
import app.zone.LineFeature
import app.zone.LineGeometry
import app.zone.PolygonGeometry
import app.zone.Zone
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import network.RetrofitFactory
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import model.Trip
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.Executors

object BackendStandIn {

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Numbers the trips unlockVehicles starts. */
    private val tripCounter = AtomicInteger()

    /** The lock status reports of each vehicle, oldest first. */
    private val lockReports = ConcurrentHashMap<String, MutableList<UpdateLockStatusBody>>()

    /** The lock status reports received for [vehicleId], oldest first. */
    @JvmStatic
    fun lockReportsOf(vehicleId: String): List<UpdateLockStatusBody> = lockReports[vehicleId].orEmpty().toList()

    /** The vehicles rung, in order (a vehicle's lock beeps). */
    private val rings = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** The ids of the vehicles rung so far, oldest first. */
    @JvmStatic
    fun rungVehicles(): List<String> = rings.toList()

    /** The region queryRegions last found for each caller (uid, or "" when signed out). */
    private val callerRegions = ConcurrentHashMap<String, String>()

    private class Call(val query: Map<String, String>, val params: Map<String, String>, val body: String, val uid: String?) {
        fun <T> body(type: Class<T>): T = gson.fromJson(body, type) ?: throw JsonParseException("empty body")
    }

    private class Reply(val status: Int, val body: Any? = null)

    private class Route(val label: String, val method: String, pattern: String, val handle: (Call) -> Reply) {
        private val segments = pattern.split('/')

        /** The path parameters when [path] (without the label) fits the pattern, else null. */
        fun match(label: String, method: String, path: List<String>): Map<String, String>? {
            if (label != this.label || method != this.method || path.size != segments.size) return null
            val params = HashMap<String, String>()
            for ((pattern, segment) in segments.zip(path)) {
                when {
                    pattern.startsWith("{") -> params[pattern.trim('{', '}')] = segment
                    pattern != segment -> return null
                }
            }
            return params
        }
    }

    private val routes = listOf(
        Route("core", "POST", "v0/regions", ::queryRegions),
        Route("core", "POST", "v0/accept_terms", ::acceptTerms),
        Route("core", "GET", "v0/zones", ::getZones),
        Route("core", "GET", "v1/lines", ::getLines),
        Route("core", "PATCH", "v0/users/{uid}", ::updateUser),
        Route("core", "PATCH", "v0/features", ::updateFeature),
        Route("core", "GET", "v0/plans", ::getPlans),
        Route("core", "GET", "v0/memberships", ::getMemberships),
        Route("core", "POST", "v0/plans/{plan_id}/subscribe", ::subscribe),
        Route("core", "DELETE", "v0/users/{uid}/membership", ::cancelMembership),
        Route("core", "GET", "v0/coupons/{code}", ::getCoupon),
        Route("core", "POST", "v0/brand_game/claim", ::spinWheel),
        Route("core", "POST", "v0/coupon_redemptions/{redemption_id}/redeem", ::redeemReward),
        Route("core", "POST", "v0/benefits/{benefit_id}/claim", ::claimBenefit),
        Route("angel", "GET", "referral", ::getReferral),
        Route("angel", "GET", "angels/{uid}/vehicles", ::getAdoptedVehicles),
        Route("angel", "PATCH", "vehicles/{vehicleId}/name", ::renameVehicle),
        Route("angel", "PATCH", "vehicles/{vehicleId}/private", ::setVehiclePrivate),
        Route("angel", "GET", "angels/{uid}/transfers", ::getTransfers),
        Route("angel", "POST", "angels/{uid}/transfers", ::requestTransfer),
        Route("angel", "GET", "angels/{uid}/reports", ::getOpsReports),
        Route("angel", "GET", "angels/{uid}/trips", ::getAngelTrips),
        Route("angel", "POST", "free_trial", ::requestFreeTrial),
        Route("core", "POST", "v0/users/{uid}/reservations", ::createReservation),
        Route("core", "DELETE", "v0/reservations/{reservation_id}", ::cancelReservation),
        Route("api", "POST", "scooters/lock", ::ringVehicle),
        Route("core", "GET", "v1/users/{uid}/transport_passes", ::getTransportPasses),
        Route("core", "POST", "v0/transport_passes", ::createTransportPass),
        Route("core", "GET", "v0/rewards", ::getRewards),
        // Payment methods: the Stripe customer of each user lives at /stripe_customers/{uid}.
        Route("core", "POST", "v0/setup_intent", ::createSetupIntent),
        Route("core", "POST", "v0/payment_methods", ::selectPaymentMethod),
        Route("core", "PATCH", "v0/selected_payment_method", ::selectPaymentMethod),
        Route("core", "DELETE", "v0/selected_payment_method", ::clearSelectedPaymentMethod),
        Route("core", "PATCH", "v0/users/{uid}/preferred_payment_method_type", ::setPreferredPaymentMethodType),
        Route("core", "DELETE", "v0/users/{uid}/payment_methods/{pmId}", ::deletePaymentMethod),
        // Coupons: codes at /coupons/{code}, each user's redeemed ones at /benefits/{uid}.
        Route("core", "POST", "v0/coupons/{code}/redeem", ::redeemCoupon),
        Route("core", "GET", "v0/benefits", ::getBenefits),
        Route("core", "GET", "v0/users/{uid}/referral_benefits", ::getReferralBenefits),
        Route("core", "POST", "v0/unlock", ::unlockVehicles),
        Route("core", "POST", "v0/bluetooth_challenge", ::answerBluetoothChallenge),
        Route("core", "POST", "v0/pre_auth_unlock", ::preAuthUnlock),
        Route("core", "POST", "v0/vehicles/{vehicle_id}/update_lock_status", ::updateLockStatus),
        Route("core", "GET", "v0/users/{uid}/trips", ::getUserTrips),
        Route("core", "GET", "v0/trips/{trip_id}", ::getTrip),
        Route("core", "GET", "v0/trips/{trip_id}/route", ::getTripRoute),
        Route("core", "POST", "v0/penalties/{penalty_id}/contest", ::contestPenalty),
        Route("core", "POST", "v0/user_reports", ::submitUserReport),
        // Wallet top-up: the options from /config/top_up_options, the balance on the user's record.
        Route("core", "GET", "v0/top_up_options", ::getTopUpOptions),
        // Receipts: the caller's charges under /receipts/{uid}/{id}, newest first, a page after `start_after`.
        Route("core", "GET", "v0/transactions", ::getTransactions),
        Route("core", "POST", "pay_top_up", ::payTopUp),
        // Deposit: the region's pricing deposit, held on the user's record as `deposit`.
        Route("core", "POST", "pay_deposit", ::payDeposit),
        Route("core", "POST", "v0/request_deposit_refund", ::requestDepositRefund),
        Route("core", "POST", "v0/cancel_deposit_refund_request", ::cancelDepositRefund),
        // Bank accounts (withdrawals go to them): /bank_accounts/{uid}/{id}, one flagged default.
        Route("api", "GET", "users/{uid}/bank_accounts", ::getBankAccounts),
        Route("api", "POST", "users/{uid}/bank_accounts", ::addBankAccount),
        Route("api", "DELETE", "users/{uid}/bank_accounts/{id}", ::deleteBankAccount),
        Route("api", "PUT", "users/{uid}/default_bank_account/{id}", ::setDefaultBankAccount),
        // Riding: pause and resume a trip, check where the rider ends, end trips.
        Route("core", "POST", "v0/trips/{trip_id}/pause", ::pauseTrip),
        Route("core", "POST", "v0/trips/{trip_id}/resume", ::resumeTrip),
        Route("core", "POST", "v1/trips/bulk_end_check", ::checkTripsEnd),
        Route("core", "POST", "v0/trips/bulk_close", ::closeTrips),
        Route("core", "POST", "v1/trip_ratings", ::rateTrip),
    )

    /** Starts the server on a free port, points the app's clients at it and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).also {
            val pool = Executors.newCachedThreadPool { task -> Thread(task, "backend-stand-in").apply { isDaemon = true } }
            it.executor = pool
            it.createContext("/") { exchange -> serve(exchange) }
            it.start()
            server = it
            executor = pool
        }
        val url = "http://127.0.0.1:${running.address.port}/"
        System.setProperty(RetrofitFactory.BACKEND_PROPERTY, url)
        return url
    }

    /** Stops the server, forgets what requests changed here and clears the setting. */
    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        callerRegions.clear()
        lockReports.clear()
        rings.clear()
        System.clearProperty(RetrofitFactory.BACKEND_PROPERTY)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val segments = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
            val label = segments.firstOrNull().orEmpty()
            val path = segments.drop(1)
            val method = exchange.requestMethod.uppercase()
            val route = routes.firstNotNullOfOrNull { route -> route.match(label, method, path)?.let { route to it } }
            if (route == null) {
                error(404, "Not found", "No endpoint $method /${segments.joinToString("/")}")
            } else {
                val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                val uid = token?.let { FirebaseAuth.uidForIdToken(it) }
                route.first.handle(Call(query(exchange.requestURI.rawQuery), route.second, body, uid))
            }
        } catch (e: RuntimeException) {
            // A body that does not parse or lacks a field the endpoint reads is the caller's fault.
            val badRequest = e is JsonParseException || e is NullPointerException || e is IndexOutOfBoundsException
            if (badRequest) error(400, "Bad request", e.toString()) else error(500, "Server error", e.toString())
        }
        val bytes = reply.body?.let { gson.toJson(it).toByteArray(Charsets.UTF_8) }
        if (bytes != null) exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun error(status: Int, title: String, message: String?) = Reply(status, ApiError(title = title, message = message))

    // --- endpoints ---

    /** The region whose area (or, without one, whose zones) holds the posted point. */
    private fun queryRegions(call: Call): Reply {
        val coordinates = call.body(UserRegionBody::class.java).position.geometry.coordinates
        val longitude = coordinates[0]
        val latitude = coordinates[1]
        val region = keysAt("/regions").firstOrNull { region ->
            areasOf(region).any { contains(it, longitude, latitude) }
        } ?: return error(404, "Outside the service area", "No region covers $latitude, $longitude")
        callerRegions[call.uid.orEmpty()] = region
        return Reply(200, UserRegionResponse(region))
    }

    /** Records on the signed-in user that the terms of that type no longer need approval. */
    private fun acceptTerms(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        if (FirebaseDatabase.readPath("/rest/users/$uid") == null) return error(404, "Unknown user", "No user $uid")
        val termsType = call.body(AcceptTermsBody::class.java).terms_type
        if (termsType.isNullOrEmpty()) return error(400, "Bad request", "terms_type is required")
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval/$termsType", false)
        return Reply(204)
    }

    /**
     * The zones of the caller's region (the one queryRegions found, else the user's own); 304 when
     * cache_ts is not older than the zones' /config/cache_timestamp.
     */
    private fun getZones(call: Call): Reply {
        val region = callerRegions[call.uid.orEmpty()]
            ?: call.uid?.let { FirebaseDatabase.readPath("/rest/users/$it/region") as? String }
            ?: return error(404, "No region", "No region is known for this caller yet")
        val since = call.query["cache_ts"]?.let(::instantOrNull)
        val changed = (FirebaseDatabase.readPath("/config/cache_timestamp") as? String)?.let(::instantOrNull)
        if (since != null && changed != null && !since.isBefore(changed)) return Reply(304)
        return Reply(200, RegionZoneResponse(zonesOf(region)))
    }

    /** The lines of the asked regions (comma-separated); none when the data has none. */
    private fun getLines(call: Call): Reply {
        val regions = call.query["regions"].orEmpty().split(',').filter { it.isNotBlank() }
        val lines = regions.flatMap { region -> valuesAt("/lines/$region").map { convert(it, LineFeature::class.java) } }
        return Reply(200, LinesResponse(lines))
    }

    /** Writes the posted fields on the caller's own user record (a caller may change only itself). */
    private fun updateUser(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        if (call.params["uid"] != uid) return error(403, "Forbidden", "A user may only change its own record")
        if (FirebaseDatabase.readPath("/rest/users/$uid") == null) return error(404, "Unknown user", "No user $uid")
        val fields = call.body(Map::class.java)
        if (fields.isEmpty()) return error(400, "Bad request", "No field to change")
        fields.forEach { (key, value) -> FirebaseDatabase.writePath("/rest/users/$uid/$key", value) }
        return Reply(204)
    }

    /**
     * Turns one of the caller's own feature switches (e.g. beginner_mode) on or off: kept on the user's record
     * under the feature's name, for features the user's region enables only.
     */
    private fun updateFeature(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val body = call.body(UpdateFeatureBody::class.java)
        val region = FirebaseDatabase.readPath("/rest/users/$uid/region") as? String
            ?: return error(404, "No region", "No region is known for $uid")
        if (FirebaseDatabase.readPath("/regions/$region/features/${body.feature}/enabled") != true) {
            return error(403, "Feature not available", "${body.feature} is not enabled in $region")
        }
        FirebaseDatabase.writePath("/rest/users/$uid/${body.feature}", body.value)
        return Reply(204)
    }

    /** The plans of the asked region (/plans/<region> in the data), sorted by id. */
    private fun getPlans(call: Call): Reply {
        val region = call.query["region"] ?: return error(400, "Bad request", "region is required")
        val plans = keysAt("/plans/$region").map { FirebaseDatabase.readPath("/plans/$region/$it") }
        return Reply(200, mapOf("plans" to plans))
    }

    /** The signed-in user's memberships (/memberships/<uid>), oldest first. */
    private fun getMemberships(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        return Reply(200, mapOf("memberships" to membershipsOf(uid)))
    }

    /**
     * Buys a plan of the user's region: the price less the membership coupon, if any. A total of zero
     * needs no charge; otherwise the user's selected payment method is charged, and without one the
     * payment fails. A paid plan becomes the user's active membership for 30 days.
     */
    private fun subscribe(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val region = FirebaseDatabase.readPath("/rest/users/$uid/region") as? String
            ?: return error(404, "No region", "No region is known for $uid")
        val planId = call.params.getValue("plan_id")
        val plan = FirebaseDatabase.readPath("/plans/$region/$planId") as? Map<*, *>
            ?: return error(404, "Unknown plan", "No plan $planId in $region")
        if (membershipsOf(uid).any { it["status"] == "active" }) {
            return error(409, "Already a member", "Cancel the current membership first")
        }
        val body = call.body(PurchasePlanBody::class.java)
        val price = ((plan["cost"] as? Map<*, *>)?.get("amount") as? Number)?.toInt() ?: 0
        val discount = body.coupon?.let { code ->
            couponOf(code, "membership_discount") ?: return error(404, "Unknown coupon", "No coupon $code")
        }
        val total = discount?.let { discounted(price, it) } ?: price
        if (total > 0 && FirebaseDatabase.readPath("/stripe_customers/$uid/selected_payment_method") == null) {
            return Reply(200, PaymentResponse(status = "failed", clientSecret = null, paymentMethod = null, errorDescription = "No payment method to charge"))
        }
        val id = "m_${planId}_${System.currentTimeMillis()}"
        FirebaseDatabase.writePath("/memberships/$uid/$id", mapOf(
            "_id" to id,
            "plan_id" to planId,
            "status" to "active",
            "requires_subscription" to (plan["requires_subscription"] == true),
            "end_at" to Instant.now().plusSeconds(30L * 24 * 3600).toString(),
            "paid" to total,
            "payment_method_type" to body.paymentMethodType,
        ))
        return Reply(200, PaymentResponse(status = "succeeded", clientSecret = null, paymentMethod = null))
    }

    /** Cancels the renewal of the user's active membership: it stays until its end, as "canceled". */
    private fun cancelMembership(call: Call): Reply {
        val uid = call.params.getValue("uid")
        if (call.uid != uid) return error(403, "Forbidden", "Only the user can cancel their membership")
        val active = membershipsOf(uid).lastOrNull { it["status"] == "active" }
            ?: return error(404, "No membership", "No active membership")
        FirebaseDatabase.writePath("/memberships/$uid/${active["_id"]}/status", "canceled")
        return Reply(204)
    }

    /** A coupon of the asked type (/coupons/<CODE>), as a discount. */
    private fun getCoupon(call: Call): Reply {
        val code = call.params.getValue("code")
        val coupon = couponOf(code, call.query["type"]) ?: return error(404, "Invalid coupon", "No coupon $code")
        return Reply(200, mapOf("coupon" to coupon))
    }

    /**
     * Spins the daily prize wheel of the user's region: once per day, a day starting at the region's
     * brand_game local_time_start_at hour in its time zone. A prize becomes a reward of the user
     * (/rewards/<uid>) whose redemption id is returned.
     */
    private fun spinWheel(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val region = FirebaseDatabase.readPath("/rest/users/$uid/region") as? String
            ?: return error(404, "No region", "No region is known for $uid")
        val game = FirebaseDatabase.readPath("/regions/$region/features/brand_game") as? Map<*, *>
        if (game?.get("enabled") != true) return error(403, "No game", "The wheel is not open in $region")
        val zone = java.time.ZoneId.of(FirebaseDatabase.readPath("/regions/$region/timezone") as? String ?: "UTC")
        val startHour = (game["local_time_start_at"] as? Number)?.toInt() ?: 0
        val now = java.time.ZonedDateTime.now(zone)
        var dayStart = now.toLocalDate().atTime(startHour, 0).atZone(zone)
        if (dayStart.isAfter(now)) dayStart = dayStart.minusDays(1)
        val last = (FirebaseDatabase.readPath("/rest/users/$uid/last_brand_game_timestamp") as? String)?.let(::instantOrNull)
        if (last != null && !last.isBefore(dayStart.toInstant())) {
            return error(429, "Already played", "The wheel turns again at ${dayStart.plusDays(1).toLocalTime()}")
        }
        val prizes = valuesAt("/brand_game/$region/prizes").filterIsInstance<Map<*, *>>()
        if (prizes.isEmpty()) return error(404, "No prizes", "The wheel of $region has no prizes")
        val prize = prizes[java.util.concurrent.ThreadLocalRandom.current().nextInt(prizes.size)]
        FirebaseDatabase.writePath("/rest/users/$uid/last_brand_game_timestamp", Instant.now().toString())
        val result = prize["result"] as? String ?: "try_again"
        var redemptionId: String? = null
        if (result != "try_again") {
            redemptionId = "r_${System.currentTimeMillis()}"
            FirebaseDatabase.writePath("/rewards/$uid/$redemptionId", mapOf(
                "_id" to redemptionId,
                "title" to prize["title"],
                "subtitle" to prize["description"],
                "effective_end_at" to Instant.now().plusSeconds(7L * 24 * 3600).toString(),
                "coupon" to prize["coupon"],
                "result" to result,
                "redeemed" to false,
                "claimed" to false,
            ))
        }
        return Reply(200, FenriBexResponse(
            result = result,
            title = prize["title"] as? String ?: "",
            description = prize["description"] as? String ?: "",
            couponRedemptionId = redemptionId,
        ))
    }

    /** Marks one of the user's won rewards as redeemed (taken from the wheel's result screen). */
    private fun redeemReward(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val id = call.params.getValue("redemption_id")
        if (FirebaseDatabase.readPath("/rewards/$uid/$id") == null) return error(404, "Unknown reward", "No reward $id")
        FirebaseDatabase.writePath("/rewards/$uid/$id/redeemed", true)
        return Reply(204)
    }

    /** The user's won rewards, newest first; expired ones are marked so, claimed ones as selected. */
    private fun getRewards(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val now = Instant.now()
        val rewards = keysAt("/rewards/$uid").reversed().mapNotNull { FirebaseDatabase.readPath("/rewards/$uid/$it") as? Map<*, *> }
            .map { reward ->
                val end = (reward["effective_end_at"] as? String)?.let(::instantOrNull)
                reward + mapOf("expired" to (end != null && end.isBefore(now)), "selected" to (reward["claimed"] == true))
            }
        return Reply(200, mapOf("data" to rewards, "has_more" to false))
    }

    /** Claims one of the user's won rewards for the next ride; one that is already claimed stays so. */
    private fun claimBenefit(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val id = call.params.getValue("benefit_id")
        val reward = FirebaseDatabase.readPath("/rewards/$uid/$id") as? Map<*, *>
            ?: return error(404, "Unknown reward", "No reward $id")
        val end = (reward["effective_end_at"] as? String)?.let(::instantOrNull)
        if (end != null && end.isBefore(Instant.now())) return error(410, "Expired", "The reward $id has expired")
        FirebaseDatabase.writePath("/rewards/$uid/$id/claimed", true)
        return Reply(204)
    }

    // --- owners of adopted vehicles (the "angel" backend; their data is under /aap/pony_angels/<uid>) ---

    private const val PAGE_SIZE = 20

    /** The caller's owner record path, or an error reply when signed out, not an owner or asking for another uid. */
    private fun angelPath(call: Call, uid: String? = call.uid): Pair<String?, Reply?> {
        val caller = call.uid ?: return null to error(401, "Not signed in", "A valid ID token is required")
        if (uid != caller) return null to error(403, "Forbidden", "Not your account")
        val path = "/aap/pony_angels/$caller"
        if (FirebaseDatabase.readPath(path) == null) return null to error(404, "Not an owner", "No owner record for $caller")
        return path to null
    }

    private fun getReferral(call: Call): Reply {
        val (path, failure) = angelPath(call)
        if (path == null) return failure!!
        return Reply(200, mapOf("coupon" to (FirebaseDatabase.readPath("$path/referral_code") as? String).orEmpty()))
    }

    /** The caller's adopted vehicles, each with its id as vehicle_id. */
    private fun getAdoptedVehicles(call: Call): Reply {
        val (path, failure) = angelPath(call, call.params["uid"])
        if (path == null) return failure!!
        val vehicles = keysAt("$path/vehicles").map { id ->
            (FirebaseDatabase.readPath("$path/vehicles/$id") as Map<*, *>) + ("vehicle_id" to id)
        }
        return Reply(200, mapOf("data" to vehicles, "has_more" to false))
    }

    /** The path of one of the caller's vehicles, or an error reply. */
    private fun ownedVehiclePath(call: Call): Pair<String?, Reply?> {
        val (path, failure) = angelPath(call)
        if (path == null) return null to failure
        val vehiclePath = "$path/vehicles/${call.params["vehicleId"]}"
        if (FirebaseDatabase.readPath(vehiclePath) == null) return null to error(404, "Unknown vehicle", "Not one of your vehicles")
        return vehiclePath to null
    }

    private fun renameVehicle(call: Call): Reply {
        val (path, failure) = ownedVehiclePath(call)
        if (path == null) return failure!!
        val body = call.body(Map::class.java)
        val name = (body["name"] as? String)?.trim()
        val gender = body["gender"] as? String
        if (name.isNullOrEmpty()) return error(400, "Bad request", "name is required")
        if (gender != "male" && gender != "female") return error(400, "Bad request", "gender must be male or female")
        FirebaseDatabase.writePath("$path/name", name)
        FirebaseDatabase.writePath("$path/gender", gender)
        return Reply(204)
    }

    private fun setVehiclePrivate(call: Call): Reply {
        val (path, failure) = ownedVehiclePath(call)
        if (path == null) return failure!!
        val privatised = call.body(Map::class.java)["privatised"] as? Boolean
            ?: return error(400, "Bad request", "privatised is required")
        FirebaseDatabase.writePath("$path/isReservedForAngel", privatised)
        return Reply(204)
    }

    /** Newest first, after the item with id `after` (from the start when absent). */
    private fun page(items: List<Map<*, *>>, dateKey: String, after: String?): Map<String, Any> {
        val sorted = items.sortedByDescending { it[dateKey] as? String }
        val start = after?.let { id -> sorted.indexOfFirst { it["_id"] == id } + 1 } ?: 0
        val page = sorted.drop(start).take(PAGE_SIZE)
        return mapOf("data" to page, "has_more" to (start + page.size < sorted.size))
    }

    private fun getTransfers(call: Call): Reply {
        val (path, failure) = angelPath(call, call.params["uid"])
        if (path == null) return failure!!
        val transfers = valuesAt("$path/transfers").filterIsInstance<Map<*, *>>()
        return Reply(200, mapOf("data" to transfers.sortedByDescending { it["created_at"] as? String }, "has_more" to false))
    }

    /**
     * A withdrawal of `amount` from the balance in the owner's currency: refused above the balance
     * or /config/aap/withdrawal_limit; otherwise recorded as initialized and taken off the balance.
     */
    private fun requestTransfer(call: Call): Reply {
        val (path, failure) = angelPath(call, call.params["uid"])
        if (path == null) return failure!!
        val amount = (call.body(Map::class.java)["amount"] as? Number)?.toDouble()
            ?: return error(400, "Bad request", "amount is required")
        val currency = FirebaseDatabase.readPath("$path/currency") as? String ?: "EUR"
        val balance = (FirebaseDatabase.readPath("$path/balances/$currency") as? Number)?.toDouble() ?: 0.0
        val limit = (FirebaseDatabase.readPath("/config/aap/withdrawal_limit") as? Number)?.toDouble()
        if (amount <= 0) return error(400, "Invalid amount", "The amount must be positive")
        if (amount > balance) return error(400, "Insufficient balance", "The balance is $balance $currency")
        if (limit != null && amount > limit) return error(400, "Above the limit", "At most $limit $currency at once")
        val id = "t" + System.nanoTime()
        val transfer = mapOf(
            "_id" to id, "amount" to amount, "currency" to currency, "status" to "initialized",
            "status_localized" to "Initialized", "created_at" to Instant.now().toString()
        )
        FirebaseDatabase.writePath("$path/transfers/$id", transfer)
        FirebaseDatabase.writePath("$path/balances/$currency", balance - amount)
        return Reply(201, transfer)
    }

    private fun getOpsReports(call: Call): Reply {
        val (path, failure) = angelPath(call, call.params["uid"])
        if (path == null) return failure!!
        return Reply(200, page(valuesAt("$path/reports").filterIsInstance<Map<*, *>>(), "timestamp", call.query["skip"]))
    }

    private fun getAngelTrips(call: Call): Reply {
        val (path, failure) = angelPath(call, call.params["uid"])
        if (path == null) return failure!!
        return Reply(200, page(valuesAt("$path/trips").filterIsInstance<Map<*, *>>(), "startTime", call.query["cursor"]))
    }

    /**
     * A free-trial request for the signed-in user, kept under /aap/free_trial_requests: refused for
     * owners, users already on a trial or with a pending request, and a phone number not the user's.
     */
    private fun requestFreeTrial(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val user = FirebaseDatabase.readPath("/rest/users/$uid") as? Map<*, *>
            ?: return error(404, "Unknown user", "No user $uid")
        val phone = call.body(Map::class.java)["phone_number"] as? String
        if (phone.isNullOrEmpty() || phone != user["phoneNumber"]) return error(400, "Bad request", "phone_number is not the user's")
        if (user["isPonyAngel"] == true || user["isAAPFreeTrial"] == true) return error(409, "Not eligible", "Already an owner")
        if (FirebaseDatabase.readPath("/aap/free_trial_requests/$uid") != null) return error(409, "Already requested", "A request is pending")
        FirebaseDatabase.writePath("/aap/free_trial_requests/$uid", mapOf("phone_number" to phone, "requested_at" to Instant.now().toString()))
        return Reply(201)
    }

    /** The transport passes the caller has sent (a caller may read only its own). */
    private fun getTransportPasses(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        if (call.params["uid"] != uid) return error(403, "Forbidden", "A user may only read its own passes")
        val passes = valuesAt("/rest/users/$uid/transport_passes").map { convert(it, Document::class.java) }
        return Reply(200, TransportPassesResponse(passes))
    }

    /** Files a pass on the caller, when its type is one the caller's region accepts and it has a picture. */
    private fun createTransportPass(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val region = FirebaseDatabase.readPath("/rest/users/$uid/region") as? String
            ?: return error(404, "Unknown user", "No region for user $uid")
        val pass = call.body(TransportPassBody::class.java)
        if (FirebaseDatabase.readPath("/regions/$region/features/transport_pass/available_passes/${pass.passType}/enabled") != true) {
            return error(400, "Pass not accepted", "The region $region does not accept ${pass.passType} passes")
        }
        if (pass.pictureUrl.isBlank() || pass.name.isBlank()) return error(400, "Bad request", "A pass needs a holder and a picture")
        FirebaseDatabase.writePath("/rest/users/$uid/transport_passes/${pass.passType}", gson.fromJson(gson.toJson(pass), Map::class.java))
        return Reply(201)
    }

    /**
     * The caller's ended trips (those under /rest/trips with their user_id and an endTime), newest first,
     * a page of [TRIPS_PAGE] after the trip id `starting_after`.
     */
    private fun getUserTrips(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        if (call.params["uid"] != uid) return error(403, "Forbidden", "Trips of another user")
        val ended = tripsOf(uid).filter { it.endTime != null }
            .sortedWith(compareByDescending<Trip> { Instant.parse(it.startTime) }.thenBy { it.id })
        val after = call.query["starting_after"]?.takeIf { it.isNotEmpty() }
        val from = if (after == null) 0 else ended.indexOfFirst { it.id == after } + 1
        if (after != null && from == 0) return error(400, "Bad request", "Unknown trip $after")
        val page = ended.drop(from).take(TRIPS_PAGE)
        return Reply(200, TripsResponse(from + page.size < ended.size, page))
    }

    /** One trip of the caller. */
    private fun getTrip(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val id = call.params.getValue("trip_id")
        val trip = tripAt(id)?.takeIf { userOf(id) == uid } ?: return error(404, "Unknown trip", "No trip $id")
        return Reply(200, trip)
    }

    /** The trip's route: the positions recorded under its `route`, else its start and end positions. */
    private fun getTripRoute(call: Call): Reply {
        val id = call.params.getValue("trip_id")
        val trip = tripAt(id) ?: return error(404, "Unknown trip", "No trip $id")
        val recorded = valuesAt("/rest/trips/$id/route").map { convert(it, co.lorletix.mercury.entities.Position::class.java) }
        val points = recorded.ifEmpty { listOfNotNull(trip.startPosition, trip.endPosition) }
        return Reply(200, LineGeometry(points.map { listOf(it.longitude, it.latitude) }))
    }

    /**
     * Contests the caller's penalty: it must be contestable and not yet contested, with a reason and an
     * email; the contest is kept under /rest/penalty_contests and the penalty's status becomes "contested".
     */
    private fun contestPenalty(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val penaltyId = call.params.getValue("penalty_id")
        val body = call.body(ContestPenaltyBody::class.java)
        if (body.reason.isNullOrEmpty() || body.email.isNullOrEmpty()) return error(400, "Bad request", "reason and email are required")
        val tripId = keysAt("/rest/trips").firstOrNull { tripAt(it)?.penaltyId == penaltyId && userOf(it) == uid }
            ?: return error(404, "Unknown penalty", "No penalty $penaltyId")
        val penalty = tripAt(tripId)?.penalty
        if (penalty?.contestable != true) return error(409, "Not contestable", "Penalty $penaltyId cannot be contested")
        if (FirebaseDatabase.readPath("/rest/penalty_contests/$penaltyId") != null) {
            return error(409, "Already contested", "Penalty $penaltyId is already contested")
        }
        FirebaseDatabase.writePath(
            "/rest/penalty_contests/$penaltyId",
            mapOf("user_id" to uid, "trip_id" to tripId, "reason" to body.reason, "email" to body.email, "comment" to body.comment),
        )
        FirebaseDatabase.writePath("/rest/trips/$tripId/penalty/status", "contested")
        FirebaseDatabase.writePath("/rest/trips/$tripId/penalty/contestable", false)
        return Reply(204)
    }

    /** Keeps the caller's report under /rest/user_reports/<n>, with its user_id and the time it came. */
    private fun submitUserReport(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val report = call.body(UserReport::class.java)
        if (report.type.isNullOrEmpty()) return error(400, "Bad request", "type is required")
        @Suppress("UNCHECKED_CAST")
        val saved = (gson.fromJson(call.body, Map::class.java) as Map<String, Any?>) + mapOf("user_id" to uid, "created_at" to Instant.now().toString())
        synchronized(this) {
            FirebaseDatabase.writePath("/rest/user_reports/${keysAt("/rest/user_reports").size}", saved)
        }
        return Reply(204)
    }

    /**
     * The caller's ongoing trips as the user record holds them, by trip id, with the record's path of
     * each (the single ongoing trip, or the trips of a group ride).
     */
    private fun ongoingTripsOf(uid: String): Map<String, String> {
        val single = FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/trip_id") as? String
        val group = keysAt("/rest/users/$uid/ongoing_group_ride").associateWith { "/rest/users/$uid/ongoing_group_ride/$it" }
        return group + listOfNotNull(single).associateWith { "/rest/users/$uid/ongoing_trip" }
    }

    /** Pauses one of the caller's running trips: the pause is kept on the trip and marked on the user's ride. */
    private fun pauseTrip(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val tripId = call.params.getValue("trip_id")
        val ridePath = ongoingTripsOf(uid)[tripId] ?: return error(404, "Unknown trip", "No ongoing trip $tripId")
        if (FirebaseDatabase.readPath("$ridePath/current_pause_id") != null) return error(409, "Already paused", "Trip $tripId is paused")
        val body = call.body(PauseTripBody::class.java)
        val pauseId = "pause-${tripCounter.incrementAndGet()}"
        FirebaseDatabase.writePath(
            "/rest/trips/$tripId/pauses/$pauseId",
            mapOf("start_time" to Instant.now().toString(), "position" to positionOf(body.position), "image_url" to body.imageUrl),
        )
        FirebaseDatabase.writePath("$ridePath/current_pause_id", pauseId)
        return Reply(204)
    }

    /** Resumes a paused trip of the caller: its pause ends now. */
    private fun resumeTrip(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val tripId = call.params.getValue("trip_id")
        val ridePath = ongoingTripsOf(uid)[tripId] ?: return error(404, "Unknown trip", "No ongoing trip $tripId")
        val pauseId = FirebaseDatabase.readPath("$ridePath/current_pause_id") as? String
            ?: return error(409, "Not paused", "Trip $tripId is not paused")
        FirebaseDatabase.writePath("/rest/trips/$tripId/pauses/$pauseId/end_time", Instant.now().toString())
        FirebaseDatabase.writePath("$ridePath/current_pause_id", null)
        return Reply(204)
    }

    /**
     * Says what ending the caller's trips where they stand leads to: a zone where parking is forbidden,
     * inside a parking zone, or outside them all (strict when the region's parking rule of the vehicle
     * type says so).
     */
    private fun checkTripsEnd(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val body = call.body(TripEndBody::class.java)
        val tripId = body.tripIds.firstOrNull { it in ongoingTripsOf(uid) } ?: return error(404, "Unknown trip", "No ongoing trip to end")
        val region = FirebaseDatabase.readPath("/rest/trips/$tripId/region") as? String
            ?: FirebaseDatabase.readPath("/rest/users/$uid/region") as? String ?: return error(404, "No region", "No region for trip $tripId")
        val (longitude, latitude) = body.position.coordinates
        val zones = zonesOf(region).filter { zone -> zone.polygon?.let { contains(it, longitude, latitude) } == true }
        val type = typeOfVehicle(FirebaseDatabase.readPath("/rest/trips/$tripId/vehicle_id") as? String)
        val strict = FirebaseDatabase.readPath("/regions/$region/parkingRules/$type/strictParking") == true
        val flow = when {
            zones.any { it.noParking == true } -> TripEndFlow.FORBIDDEN_PARKING
            zones.any { it.type == "parking" } -> TripEndFlow.STANDARD
            strict -> TripEndFlow.STRICT_PARKING
            else -> TripEndFlow.NOT_IN_PARKING_ZONE
        }
        return Reply(200, TripEndResponse(flow))
    }

    /**
     * Ends the caller's asked trips (all its ongoing ones when none is named): each trip gets its end
     * time, length, end position, parking photo and cost (the region's unlocking fee of the vehicle type,
     * then its ride price for each started period of its duration in minutes); the vehicle is available
     * again where the ride ended, and the user's ride is cleared (the last trip and the ride's summary kept).
     */
    private fun closeTrips(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val body = call.body(LockRequestBody::class.java)
        val ongoing = ongoingTripsOf(uid)
        val tripIds = body.tripIds.ifEmpty { ongoing.keys.toList() }
        if (tripIds.isEmpty() || tripIds.any { it !in ongoing }) return error(404, "Unknown trip", "No ongoing trip ${tripIds.firstOrNull { it !in ongoing }}")
        val end = Instant.now()
        val endPosition = positionOf(body.userPosition)
        var totalSeconds = 0L
        var totalCost = 0
        var currency = "EUR"
        tripIds.forEach { tripId ->
            val ride = FirebaseDatabase.readPath(ongoing.getValue(tripId)) as Map<*, *>
            val started = instantOrNull(ride["start_time"].toString()) ?: end
            val seconds = java.time.Duration.between(started, end).seconds.coerceAtLeast(0)
            val vehicleId = ride["vehicle_id"].toString()
            val region = FirebaseDatabase.readPath("/rest/trips/$tripId/region") as? String
            val pricing = region?.let { FirebaseDatabase.readPath("/regions/$it/pricing") } as? Map<*, *>
            val type = typeOfVehicle(vehicleId)
            val unlocking = ((pricing?.get("unlocking") as? Map<*, *>)?.get(type) as? Number)?.toInt() ?: 0
            val ridePrice = (pricing?.get("ride") as? Map<*, *>)?.get(type) as? Map<*, *>
            val duration = (ridePrice?.get("duration") as? Number)?.toInt() ?: 0
            val price = (ridePrice?.get("price") as? Number)?.toInt() ?: 0
            val periods = if (duration <= 0) 0 else Math.ceil(seconds / 60.0 / duration).toInt()
            val cost = unlocking + periods * price
            totalSeconds = maxOf(totalSeconds, seconds)
            totalCost += cost
            currency = (pricing?.get("currency") as? String) ?: currency
            val trip = (FirebaseDatabase.readPath("/rest/trips/$tripId") as? Map<*, *>).orEmpty() + mapOf(
                "startTime" to started.toString(),
                "endTime" to end.toString(),
                "status" to "ended",
                "vehicleId" to vehicleId,
                "length_in_sec" to seconds,
                "cost" to cost,
                "theo_cost" to cost,
                "currency" to (pricing?.get("currency") ?: "EUR"),
                "end_position" to endPosition,
                "parkingImageURL" to body.parkingImageUrl,
                "end_trip_trigger" to body.endTripTrigger,
            )
            FirebaseDatabase.writePath("/rest/trips/$tripId", trip)
            vehiclePath(vehicleId)?.let { path ->
                FirebaseDatabase.writePath("$path/status", "AVAILABLE")
                FirebaseDatabase.writePath("$path/position", endPosition + mapOf("timestamp" to end.toString()))
            }
            FirebaseDatabase.writePath(ongoing.getValue(tripId), null)
            FirebaseDatabase.writePath("/rest/users/$uid/last_trip", ride + mapOf("end_time" to end.toString()))
        }
        // What the summary screen shows: the ride's length, its total cost and the vehicle of each trip.
        FirebaseDatabase.writePath(
            "/rest/users/$uid/last_summary_view",
            mapOf(
                "currency" to currency,
                "is_group_ride" to (tripIds.size > 1),
                "length_in_sec" to totalSeconds.toDouble(),
                "total_cost" to totalCost,
                "trips" to tripIds.associateWith { FirebaseDatabase.readPath("/rest/trips/$it/vehicleId") },
            ),
        )
        return Reply(204)
    }

    /** Keeps the caller's rating of its last ride under /rest/trip_ratings/<n>. */
    private fun rateTrip(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        @Suppress("UNCHECKED_CAST")
        val rating = (gson.fromJson(call.body, Map::class.java) as Map<String, Any?>) + mapOf("user_id" to uid, "created_at" to Instant.now().toString())
        synchronized(this) {
            FirebaseDatabase.writePath("/rest/trip_ratings/${keysAt("/rest/trip_ratings").size}", rating)
        }
        return Reply(204)
    }

    /** A GeoJSON point ([longitude, latitude]) as the database's positions. */
    private fun positionOf(point: app.zone.PointGeometry): Map<String, Double> =
        mapOf("latitude" to point.coordinates[1], "longitude" to point.coordinates[0])

    /** The vehicle type of a vehicle id, from the collection that holds it. */
    private fun typeOfVehicle(id: String?): String? = id?.let { vehiclePath(it.uppercase()) }?.split('/')?.getOrNull(2)?.removeSuffix("s")

    // --- data ---

    private fun membershipsOf(uid: String): List<Map<*, *>> =
        keysAt("/memberships/$uid").mapNotNull { FirebaseDatabase.readPath("/memberships/$uid/$it") as? Map<*, *> }

    /** The coupon stored under its upper-cased code, when its type matches [type] (any, when null). */
    private fun couponOf(code: String, type: String?): Map<*, *>? {
        val coupon = FirebaseDatabase.readPath("/coupons/${code.trim().uppercase()}") as? Map<*, *> ?: return null
        return coupon.takeIf { type == null || it["type"] == type }
    }

    /** The price less an absolute discount (in cents) or a percentage one (a fraction), never below zero. */
    private fun discounted(price: Int, coupon: Map<*, *>): Int = when (coupon["discount_type"]) {
        "absolute_discount" -> maxOf(0, price - (((coupon["discount_value"] as? Map<*, *>)?.get("amount") as? Number)?.toInt() ?: 0))
        "percentage_discount" -> maxOf(0, price - (price * ((coupon["discount_pct"] as? Number)?.toDouble() ?: 0.0)).toInt())
        else -> price
    }

    /** How long a reservation holds a vehicle. */
    private const val RESERVATION_MINUTES = 15L

    /**
     * Reserves the available vehicle whose id is the body's qr_code for the user of the path (who
     * must be the caller): the reservation goes on the user and on the vehicle, expiring after
     * RESERVATION_MINUTES.
     */
    private fun createReservation(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        if (call.params["uid"] != uid) return error(403, "Forbidden", "Reservations are made for oneself")
        val vehicleId = call.body(ReserveRequestBody::class.java).qrCode
        val vehiclePath = vehiclePathOf(vehicleId) ?: return error(404, "Unknown vehicle", "No vehicle $vehicleId")
        if (FirebaseDatabase.readPath("$vehiclePath/status") != "AVAILABLE" || FirebaseDatabase.readPath("$vehiclePath/reservation") != null) {
            return error(409, "Vehicle unavailable", "Vehicle $vehicleId cannot be reserved")
        }
        val id = java.util.UUID.randomUUID().toString()
        val now = Instant.now()
        val expiresAt = now.plusSeconds(RESERVATION_MINUTES * 60).toString()
        FirebaseDatabase.writePath("/rest/users/$uid/reservations/$id", mapOf("id" to id, "timestamp" to now.toString(), "vehicle_id" to vehicleId, "expires_at" to expiresAt))
        FirebaseDatabase.writePath("$vehiclePath/reservation", mapOf("_id" to id, "user_id" to uid, "timestamp" to now.toString(), "expires_at" to expiresAt))
        return Reply(204)
    }

    /** Removes the caller's reservation from the user and from its vehicle. */
    private fun cancelReservation(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val id = call.params.getValue("reservation_id")
        val vehicleId = FirebaseDatabase.readPath("/rest/users/$uid/reservations/$id/vehicle_id") as? String
            ?: return error(404, "Unknown reservation", "No reservation $id")
        FirebaseDatabase.writePath("/rest/users/$uid/reservations/$id", null)
        vehiclePathOf(vehicleId)?.let { FirebaseDatabase.writePath("$it/reservation", null) }
        return Reply(204)
    }

    /** Rings a vehicle that exists, for a signed-in caller. */
    private fun ringVehicle(call: Call): Reply {
        if (call.uid == null) return error(401, "Not signed in", "A valid ID token is required")
        val vehicleId = call.body(LockScooterRequestBody::class.java).scooterId
        vehiclePathOf(vehicleId) ?: return error(404, "Unknown vehicle", "No vehicle $vehicleId")
        rings += vehicleId
        return Reply(204)
    }

    /** The database path of the vehicle with [id], whichever its type. */
    private fun vehiclePathOf(id: String): String? =
        listOf("bicycles", "ebikes", "scooters").map { "/rest/$it/$id" }.firstOrNull { FirebaseDatabase.readPath(it) != null }

    private fun customerOf(call: Call): String? = call.uid?.let { "/stripe_customers/$it" }

    private fun bankAccountsOf(call: Call): Pair<String?, Reply?> {
        val uid = call.uid ?: return null to error(401, "Sign in", "No signed-in user")
        if (uid != call.params["uid"]) return null to error(403, "Forbidden", "Not your account")
        return "/bank_accounts/$uid" to null
    }

    private fun getBankAccounts(call: Call): Reply {
        val (path, failure) = bankAccountsOf(call)
        if (path == null) return failure!!
        val accounts = valuesAt(path).filterIsInstance<Map<*, *>>().sortedBy { it["id"] as? String }
        return Reply(200, mapOf("bank_accounts" to accounts.map { mapOf("id" to it["id"], "iban" to it["iban"], "default" to (it["default"] == true)) }))
    }

    /** Adds an account from the IBAN form; the user's first account becomes the default one. */
    private fun addBankAccount(call: Call): Reply {
        val (path, failure) = bankAccountsOf(call)
        if (path == null) return failure!!
        val body = call.body(Map::class.java)
        val iban = (body["iban"] as? String)?.replace(" ", "")?.uppercase()
        val holder = (body["holder_name"] as? String)?.trim()
        if (iban.isNullOrEmpty() || holder.isNullOrEmpty()) return error(400, "Invalid bank account", "An IBAN and a holder name are required")
        val existing = valuesAt(path).filterIsInstance<Map<*, *>>()
        if (existing.any { it["iban"] == iban }) return error(409, "Already added", "This IBAN is already one of your accounts")
        val id = "ba_" + System.nanoTime()
        FirebaseDatabase.writePath("$path/$id", mapOf(
            "id" to id, "iban" to iban, "holder_name" to holder, "currency" to body["currency"],
            "holder_type" to body["holder_type"], "default" to existing.isEmpty(),
        ))
        return Reply(201, mapOf("id" to id))
    }

    private fun deleteBankAccount(call: Call): Reply {
        val (path, failure) = bankAccountsOf(call)
        if (path == null) return failure!!
        val id = call.params.getValue("id")
        if (FirebaseDatabase.readPath("$path/$id") == null) return error(404, "Unknown bank account", "No account $id")
        FirebaseDatabase.writePath("$path/$id", null)
        return Reply(204)
    }

    /** Flags one of the caller's accounts as the default and clears the flag on the others. */
    private fun setDefaultBankAccount(call: Call): Reply {
        val (path, failure) = bankAccountsOf(call)
        if (path == null) return failure!!
        val id = call.params.getValue("id")
        if (FirebaseDatabase.readPath("$path/$id") == null) return error(404, "Unknown bank account", "No account $id")
        valuesAt(path).filterIsInstance<Map<*, *>>().forEach { account ->
            FirebaseDatabase.writePath("$path/${account["id"]}/default", account["id"] == id)
        }
        return Reply(204)
    }

    /**
     * Pays the caller's region deposit: with a saved card of the caller it is held at once on the
     * user's record (`deposit`); a redirect method gets a payment intent that Stripe must confirm.
     */
    private fun payDeposit(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val user = "/rest/users/$uid"
        val region = FirebaseDatabase.readPath("$user/region") as? String ?: return error(404, "No region", "No region is known for $uid")
        val amount = (FirebaseDatabase.readPath("/regions/$region/pricing/deposit") as? Number)?.toLong() ?: 0L
        val currency = FirebaseDatabase.readPath("/regions/$region/pricing/currency") as? String ?: "EUR"
        if (amount <= 0) return error(400, "No deposit", "The region $region asks for no deposit")
        if (((FirebaseDatabase.readPath("$user/deposit/amount") as? Number)?.toLong() ?: 0L) > 0) {
            return Reply(200, PaymentResponse(status = "failed", clientSecret = null, paymentMethod = null, errorDescription = "The deposit is already paid"))
        }
        val type = call.body(Map::class.java)["payment_method_type"] as? String ?: return error(400, "Bad request", "payment_method_type is required")
        if (type != "card") {
            val id = "pi_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
            val secret = id + "_secret_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
            FirebaseDatabase.writePath("/stripe_customers/$uid/payment_intents/$id", mapOf(
                "amount" to amount, "type" to type, "status" to "requires_action", "client_secret" to secret, "purpose" to "deposit",
            ))
            return Reply(200, PaymentResponse(status = "requires_action", clientSecret = secret, paymentMethod = null))
        }
        val method = call.body(Map::class.java)["payment_method_id"] as? String
        if (method == null || FirebaseDatabase.readPath("/stripe_customers/$uid/public_payment_methods/$method") == null) {
            return Reply(200, PaymentResponse(status = "failed", clientSecret = null, paymentMethod = null, errorDescription = "Unknown payment method"))
        }
        FirebaseDatabase.writePath("$user/deposit", mapOf("amount" to amount, "currency" to currency))
        return Reply(200, PaymentResponse(status = "succeeded", clientSecret = null, paymentMethod = method))
    }

    /** Asks for the held deposit back: the user's status becomes refund_requested. */
    private fun requestDepositRefund(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val user = "/rest/users/$uid"
        if (((FirebaseDatabase.readPath("$user/deposit/amount") as? Number)?.toLong() ?: 0L) <= 0) {
            return error(400, "No deposit", "No deposit is held")
        }
        FirebaseDatabase.writePath("$user/status", "refund_requested")
        return Reply(204)
    }

    /** Withdraws a refund request: the user is authorised again and the deposit stays held. */
    private fun cancelDepositRefund(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val user = "/rest/users/$uid"
        if (FirebaseDatabase.readPath("$user/status") != "refund_requested") return error(400, "No refund request", "No refund was requested")
        FirebaseDatabase.writePath("$user/status", "authorised")
        return Reply(204)
    }

    /** The amounts a wallet can be topped up by (minor units), as the config lists them. */
    private fun getTopUpOptions(call: Call): Reply {
        val options = FirebaseDatabase.readPath("/config/top_up_options")
        val list = (options as? List<*>) ?: (options as? Map<*, *>)?.values?.toList() ?: emptyList<Any>()
        return Reply(200, mapOf("data" to list, "has_more" to false))
    }

    /**
     * A top-up of the posted amount. With a saved card of the caller it is charged at once: the amount
     * is added to the user's `creditBalance`. A redirect method (Bancontact) gets a payment intent
     * that Stripe must confirm, and nothing is credited yet.
     */
    private fun payTopUp(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val body = call.body(TopUpBody::class.java)
        val user = "/rest/users/$uid"
        if (FirebaseDatabase.readPath(user) == null) return error(404, "Unknown user", "No user $uid")
        if (body.amount <= 0) return error(400, "Invalid amount", "A top-up must be positive, not ${body.amount}")
        if (FirebaseDatabase.readPath("$user/status") == "blocked") {
            return Reply(200, PaymentResponse(status = "failed", clientSecret = null, paymentMethod = null, errorDescription = "This account is blocked"))
        }
        if (body.pmType != "card") {
            val id = "pi_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
            val secret = id + "_secret_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
            FirebaseDatabase.writePath("/stripe_customers/$uid/payment_intents/$id", mapOf(
                "amount" to body.amount, "type" to body.pmType, "status" to "requires_action", "client_secret" to secret,
            ))
            return Reply(200, PaymentResponse(status = "requires_action", clientSecret = secret, paymentMethod = null))
        }
        val method = body.pmId
        if (method == null || FirebaseDatabase.readPath("/stripe_customers/$uid/public_payment_methods/$method") == null) {
            return Reply(200, PaymentResponse(status = "failed", clientSecret = null, paymentMethod = null, errorDescription = "Unknown payment method"))
        }
        val balance = (FirebaseDatabase.readPath("$user/creditBalance") as? Number)?.toLong() ?: 0L
        FirebaseDatabase.writePath("$user/creditBalance", balance + body.amount)
        val receipt = "re_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        FirebaseDatabase.writePath("/receipts/$uid/$receipt", mapOf(
            "_id" to receipt, "transaction_type_localized" to "Top-up", "created_at" to Instant.now().toString(),
            "last4" to FirebaseDatabase.readPath("/stripe_customers/$uid/public_payment_methods/$method/last4"),
            "payment_intent" to mapOf("amount_received" to body.amount, "currency" to (FirebaseDatabase.readPath("$user/currency") ?: "EUR")),
        ))
        return Reply(200, PaymentResponse(status = "succeeded", clientSecret = null, paymentMethod = method))
    }

    /** The caller's receipts, newest first: a page of [RECEIPTS_PAGE] after the receipt `start_after` (from the first without). */
    private fun getTransactions(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val receipts = valuesAt("/receipts/$uid").filterIsInstance<Map<*, *>>()
            .sortedWith(compareByDescending<Map<*, *>> { it["created_at"] as? String }.thenBy { it["_id"] as? String })
        val after = call.query["start_after"]?.takeIf { it.isNotEmpty() }
        val from = if (after == null) 0 else receipts.indexOfFirst { it["_id"] == after } + 1
        if (after != null && from == 0) return error(400, "Bad request", "Unknown receipt $after")
        val page = receipts.drop(from).take(RECEIPTS_PAGE)
        return Reply(200, mapOf("transactions" to page, "has_more" to (from + page.size < receipts.size)))
    }

    /** A setup intent for the caller's Stripe customer, kept until Stripe confirms it. */
    private fun createSetupIntent(call: Call): Reply {
        val customer = customerOf(call) ?: return error(401, "Sign in", "No signed-in user")
        val id = "seti_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        val secret = id + "_secret_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        FirebaseDatabase.writePath("$customer/setup_intents/$id", mapOf("status" to "requires_payment_method", "client_secret" to secret))
        return Reply(200, mapOf("client_secret" to secret))
    }

    /** Makes one of the caller's saved cards the one charged. */
    private fun selectPaymentMethod(call: Call): Reply {
        val customer = customerOf(call) ?: return error(401, "Sign in", "No signed-in user")
        val id = call.body(PaymentMethodBody::class.java).stripe_payment_method_id
        if (FirebaseDatabase.readPath("$customer/public_payment_methods/$id") == null) {
            return error(404, "Unknown payment method", "No payment method $id")
        }
        FirebaseDatabase.writePath("$customer/selected_payment_method", id)
        FirebaseDatabase.writePath("$customer/preferred_payment_method_type", "card")
        return Reply(204)
    }

    private fun clearSelectedPaymentMethod(call: Call): Reply {
        val customer = customerOf(call) ?: return error(401, "Sign in", "No signed-in user")
        FirebaseDatabase.writePath("$customer/selected_payment_method", null)
        return Reply(204)
    }

    private fun setPreferredPaymentMethodType(call: Call): Reply {
        if (call.uid != call.params["uid"]) return error(403, "Forbidden", "Not your account")
        val type = call.body(PreferredPmTypeBody::class.java).pmType
        FirebaseDatabase.writePath("/stripe_customers/${call.uid}/preferred_payment_method_type", type)
        return Reply(204)
    }

    /** Removes a saved card; the selection is cleared when it was the one removed. */
    private fun deletePaymentMethod(call: Call): Reply {
        if (call.uid != call.params["uid"]) return error(403, "Forbidden", "Not your account")
        val customer = "/stripe_customers/${call.uid}"
        val id = call.params.getValue("pmId")
        if (FirebaseDatabase.readPath("$customer/public_payment_methods/$id") == null) {
            return error(404, "Unknown payment method", "No payment method $id")
        }
        FirebaseDatabase.writePath("$customer/public_payment_methods/$id", null)
        if (FirebaseDatabase.readPath("$customer/selected_payment_method") == id) {
            FirebaseDatabase.writePath("$customer/selected_payment_method", null)
        }
        return Reply(204)
    }

    /** Redeems a code once per user: unknown codes and codes the user already used are refused. */
    private fun redeemCoupon(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val code = call.params.getValue("code")
        val coupon = couponOf(code, "promo_code") ?: return error(404, "Invalid coupon", "This code does not exist")
        if (FirebaseDatabase.readPath("/benefits/$uid/$code") != null) {
            return error(409, "Coupon already used", "You have already used this code")
        }
        FirebaseDatabase.writePath(
            "/benefits/$uid/$code",
            mapOf("_id" to code, "title" to coupon["title"], "subtitle" to coupon["text"], "coupon" to code, "redeemed_at" to Instant.now().toString()),
        )
        return Reply(200, mapOf("response" to coupon["text"]))
    }

    /**
     * The uses of the caller's referral code (`rider_referral_coupon`): every user's benefit from that
     * code, with the minutes `/coupons/<code>/free_minutes_for_referrer` gives its owner, newest first.
     */
    private fun getReferralBenefits(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        if (uid != call.params["uid"]) return error(403, "Forbidden", "Not your account")
        val code = FirebaseDatabase.readPath("/rest/users/$uid/rider_referral_coupon") as? String
            ?: return Reply(200, mapOf("data" to emptyList<Any>()))
        val minutes = (FirebaseDatabase.readPath("/coupons/$code/free_minutes_for_referrer") as? Number)?.toInt() ?: 0
        val uses = (FirebaseDatabase.readPath("/benefits") as? Map<*, *>).orEmpty()
            .filterKeys { it != uid }.values
            .mapNotNull { (it as? Map<*, *>)?.get(code) as? Map<*, *> }
            .map { mapOf("redeemed_at" to it["redeemed_at"], "free_minutes_for_referrer" to minutes) }
            .sortedByDescending { it["redeemed_at"] as? String }
        return Reply(200, mapOf("data" to uses))
    }

    private fun getBenefits(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Sign in", "No signed-in user")
        val benefits = valuesAt("/benefits/$uid").sortedByDescending { (it as? Map<*, *>)?.get("redeemed_at") as? String }
        return Reply(200, mapOf("data" to benefits, "has_more" to false))
    }
    /**
     * Starts a trip on each asked vehicle that is available: the vehicle becomes IN_USE, the trip is
     * stored under /rest/trips and becomes the user's ongoing trip (several vehicles, or vehicles
     * added to a ride, make a group ride). The answer says whether the lock opens over Bluetooth.
     */
    private fun unlockVehicles(call: Call): Reply {
        val uid = call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val user = FirebaseDatabase.readPath("/rest/users/$uid") as? Map<*, *> ?: return error(404, "Unknown user", "No user $uid")
        val body = call.body(UnlockRequestBody::class.java)
        if (body.vehicles.isEmpty()) return error(400, "Bad request", "No vehicle to unlock")
        val vehicles = body.vehicles.map { requested ->
            val id = requested.qrCode.uppercase()
            val path = vehiclePath(id) ?: return error(404, "Unknown vehicle", "No vehicle $id")
            val status = FirebaseDatabase.readPath("$path/status") as? String
            if (status != "AVAILABLE") return error(409, "Vehicle not available", "Vehicle $id is $status")
            id to path
        }
        val now = Instant.now().toString()
        val trips = vehicles.map { (id, path) ->
            val tripId = "trip-${tripCounter.incrementAndGet()}"
            val trip = mapOf("trip_id" to tripId, "start_time" to now, "vehicle_id" to id)
            FirebaseDatabase.writePath("/rest/trips/$tripId", trip + mapOf("user_id" to uid, "region" to user["region"], "status" to "ongoing"))
            FirebaseDatabase.writePath("$path/status", "IN_USE")
            trip
        }
        val current = user["ongoing_trip"] as? Map<*, *>
        if (trips.size == 1 && current == null && user["ongoing_group_ride"] == null) {
            FirebaseDatabase.writePath("/rest/users/$uid/ongoing_trip", trips.single())
        } else {
            val group = (listOfNotNull(current) + trips).associateBy { it["trip_id"].toString() }
            group.forEach { (tripId, trip) -> FirebaseDatabase.writePath("/rest/users/$uid/ongoing_group_ride/$tripId", trip) }
            FirebaseDatabase.writePath("/rest/users/$uid/ongoing_trip", null)
        }
        val bluetooth = vehicles.size == 1 && lockTypeOf(vehicles.single().first) == "bluetooth"
        return Reply(200, UnlockResponse("succeeded", trips.first()["trip_id"].toString(), bluetooth, null, null, null, null, null, null, null))
    }

    /**
     * Checks a group ride's scanned code before the unlock: it must name a vehicle that is
     * available; the answer carries the vehicle's id, or why it cannot join.
     */
    private fun preAuthUnlock(call: Call): Reply {
        call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val id = call.body(PreUnlockRequestBody::class.java).qrCode.uppercase()
        val path = vehiclePath(id) ?: return Reply(200, PreUnlockCheckResponse(null, "failed", "No vehicle $id"))
        val status = FirebaseDatabase.readPath("$path/status") as? String
        if (status != "AVAILABLE") return Reply(200, PreUnlockCheckResponse(null, "failed", "Vehicle $id is $status"))
        return Reply(200, PreUnlockCheckResponse(id, "succeeded", null))
    }

    /**
     * Answers a lock's security challenge: the lock's key from /rest/locks, bound to the challenge,
     * which the lock stand-in checks the same way.
     */
    private fun answerBluetoothChallenge(call: Call): Reply {
        call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val body = call.body(BleChallengeBody::class.java)
        val key = FirebaseDatabase.readPath("/rest/locks/${body.qrCode.uppercase()}/key") as? String
            ?: return error(404, "Unknown lock", "No lock for ${body.qrCode}")
        return Reply(200, BleChallengeResponse(LockKeys.answer(key, body.securityChallengeRequest)))
    }

    /** Records what the app reports about a vehicle's lock. */
    private fun updateLockStatus(call: Call): Reply {
        call.uid ?: return error(401, "Not signed in", "A valid ID token is required")
        val vehicleId = call.params.getValue("vehicle_id")
        vehiclePath(vehicleId.uppercase()) ?: return error(404, "Unknown vehicle", "No vehicle $vehicleId")
        lockReports.getOrPut(vehicleId) { mutableListOf() }.add(call.body(UpdateLockStatusBody::class.java))
        return Reply(204)
    }

    // --- data ---

    /** The database path of a vehicle, from the collections of each type. */
    private fun vehiclePath(id: String): String? =
        listOf("bicycles", "ebikes", "scooters").map { "/rest/$it/$id" }.firstOrNull { FirebaseDatabase.readPath(it) != null }

    private fun lockTypeOf(id: String): String? = FirebaseDatabase.readPath("/rest/locks/$id/type") as? String
    /** Trips are kept under /rest/trips/<trip id> in the API's JSON, with the rider's user_id. */
    private fun tripAt(id: String): Trip? =
        FirebaseDatabase.readPath("/rest/trips/$id")?.let { convert(it, Trip::class.java) }?.let { if (it.id == null) it.copy(id = id) else it }

    private fun userOf(tripId: String): String? = FirebaseDatabase.readPath("/rest/trips/$tripId/user_id") as? String

    private fun tripsOf(uid: String): List<Trip> = keysAt("/rest/trips").filter { userOf(it) == uid }.mapNotNull(::tripAt)

    private const val TRIPS_PAGE = 10
    private const val RECEIPTS_PAGE = 20

    private fun keysAt(path: String): List<String> =
        (FirebaseDatabase.readPath(path) as? Map<*, *>)?.keys?.map { it.toString() }?.sorted().orEmpty()

    private fun valuesAt(path: String): List<Any?> = when (val value = FirebaseDatabase.readPath(path)) {
        is Map<*, *> -> value.values.toList()
        is List<*> -> value.filterNotNull()
        else -> emptyList()
    }

    private fun <T> convert(value: Any?, type: Class<T>): T = gson.fromJson(gson.toJsonTree(value), type)

    private fun zonesOf(region: String): List<Zone> =
        valuesAt("/zones/$region").map { convert(it, Zone::class.java) }.sortedBy { it.id }

    private fun areasOf(region: String): List<PolygonGeometry> =
        FirebaseDatabase.readPath("/regions/$region/area")?.let { listOf(convert(it, PolygonGeometry::class.java)) }
            ?: zonesOf(region).mapNotNull { it.polygon }

    /** Ray casting over the outer ring; GeoJSON points are [longitude, latitude]. */
    private fun contains(polygon: PolygonGeometry, longitude: Double, latitude: Double): Boolean {
        val ring = polygon.coordinates.firstOrNull() ?: return false
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val (xi, yi) = ring[i]
            val (xj, yj) = ring[j]
            if ((yi > latitude) != (yj > latitude) && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    private fun instantOrNull(text: String): Instant? = runCatching { Instant.parse(text) }.getOrNull()
}
