// Stand-in for the app's REST backends (the api, stables, core and angel hosts; not served here): one
// small HTTP server on 127.0.0.1, in-process, answering for every backend under its label as a path
// prefix (/core/v0/regions), where the `mercury.backend` setting of network.RetrofitFactory points the
// clients. Answers are computed from the request, the database stand-in (seeded from seed.json) and
// what earlier requests changed. Endpoints are rows of the route table below.
package app.backend

import app.api.model.AcceptTermsBody
import app.api.model.ContestPenaltyBody
import app.api.model.TripsResponse
import app.api.model.UserReport
import app.api.model.LinesResponse
import app.api.model.RegionZoneResponse
import app.api.model.UserRegionBody
import app.api.model.UserRegionResponse
import app.error.ApiError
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
import java.util.concurrent.Executors

object BackendStandIn {

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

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
        Route("core", "GET", "v0/users/{uid}/trips", ::getUserTrips),
        Route("core", "GET", "v0/trips/{trip_id}", ::getTrip),
        Route("core", "GET", "v0/trips/{trip_id}/route", ::getTripRoute),
        Route("core", "POST", "v0/penalties/{penalty_id}/contest", ::contestPenalty),
        Route("core", "POST", "v0/user_reports", ::submitUserReport),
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

    // --- data ---

    /** Trips are kept under /rest/trips/<trip id> in the API's JSON, with the rider's user_id. */
    private fun tripAt(id: String): Trip? =
        FirebaseDatabase.readPath("/rest/trips/$id")?.let { convert(it, Trip::class.java) }?.let { if (it.id == null) it.copy(id = id) else it }

    private fun userOf(tripId: String): String? = FirebaseDatabase.readPath("/rest/trips/$tripId/user_id") as? String

    private fun tripsOf(uid: String): List<Trip> = keysAt("/rest/trips").filter { userOf(it) == uid }.mapNotNull(::tripAt)

    private const val TRIPS_PAGE = 10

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
