/*
 * Presents bicycles, e-bikes and scooters behind one sealed Vehicle type, each subclass wrapping
 * its own backing model and reading most fields from it on demand. Shared checks such as
 * availability, privatisation and reservation ownership live in the base class and work only
 * through the abstract members. Each subclass also supplies a fallback display name through
 * getRandomName, which hashes the id into the fixed vehicleNames list. Extension members below
 * turn status and privatisation into a string resource or an ownership test.
 */
package co.lorletix.mercury.data.vehicles

import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.models.BicycleModel
import co.lorletix.mercury.data.vehicles.models.EbikeModel
import co.lorletix.mercury.data.vehicles.models.ScooterModel
import co.lorletix.mercury.data.vehicles.models.VehicleReservation
import co.lorletix.mercury.entities.PonyLocation

/**
 * Being sealed, every vehicle is one of the three nested data classes, so a when over Vehicle can
 * be exhaustive without an else branch.
 */
sealed class Vehicle {
    abstract val id: String
    @VehicleTypeAnnotation
    abstract val type: String
    abstract val name: String
    abstract val nameOrDefault: String
    /**
     * Icon resources default to 0 here; each subclass overrides both with its own drawable.
     */
    open val icon: Int = 0
    open val adoptedIcon: Int = 0
    /**
     * Null by default, which is what a Bicycle reports, since only Ebike and Scooter override it
     * with their battery level.
     */
    open val charge: Double? = null
    abstract val location: PonyLocation
    abstract val model: String
    abstract val region: String?
    abstract val isInParkingZone: Boolean
    abstract val isAdopted: Boolean
    abstract val isMyAdopted: Boolean
    abstract val privatisedUserId: String?
    @VehicleStatus
    abstract val status: String?
    abstract var adoptedVehicle: AdoptedVehicleModel?
    abstract val reservation: VehicleReservation?
    abstract val isOnSlowZone: Boolean
    abstract val isOnRedZone: Boolean

    /**
     * Exact string match; a null or any other status counts as not available.
     */
    fun isAvailable() = status == "AVAILABLE"

    fun isPrivatised() = privatisedUserId != null

    /**
     * The early return matters: without it a null userId would equal a missing reservation or a
     * null user_id and report a match.
     */
    fun isMyReservation(userId: String?): Boolean {
        userId ?: return false
        return reservation?.user_id == userId
    }

    /**
     * Equality and hashCode come only from the wrapped model and id; the overridden properties are
     * declared in the body and take no part in them.
     */
    data class Bicycle(private val bicycleModel: BicycleModel, override val id: String) : Vehicle() {

        override val type = "bicycle"
        override val name: String
            get() = bicycleModel.name
        override val nameOrDefault: String
            get() {
                // Reads the getter once into a local so the blank check and the returned value use
                // the same string; a blank name, such as empty or only spaces, falls back to a
                // name derived from id.
                val name = name
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_bike_blue_icon
        override val adoptedIcon = R.drawable.ic_bike_adopted

        /**
         * Built once when the wrapper is constructed, unlike the getters below, so it keeps the
         * position the model held at that moment.
         */
        override val location = PonyLocation(bicycleModel.position)

        /**
         * A missing vehicle_model becomes an empty string rather than null.
         */
        override val model: String
            get() = bicycleModel.vehicle_model.orEmpty()
        override val region: String?
            get() = bicycleModel.region
        override val isInParkingZone: Boolean
            get() = bicycleModel.in_parking_zone
        override val isAdopted: Boolean
            get() = bicycleModel.adopted
        /**
         * True only when the adopted flag is set and an adoption record is attached; the flag
         * alone is not enough.
         */
        override val isMyAdopted: Boolean
            get() = bicycleModel.adopted && bicycleModel.adoptedVehicleModel != null
        override val privatisedUserId: String?
            get() = bicycleModel.privatisedBy
        override val status: String?
            get() = bicycleModel.status

        /**
         * Write-once: the setter ignores every assignment, including null, once the model already
         * holds a record, and otherwise writes into the wrapped model itself, so any other holder
         * of that model sees the change.
         */
        override var adoptedVehicle: AdoptedVehicleModel?
            get() = bicycleModel.adoptedVehicleModel
            set(model) {
                if (bicycleModel.adoptedVehicleModel != null) return
                bicycleModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = bicycleModel.reservation
        /**
         * Bicycles never report slow or red zones; the other two types read these from their
         * model.
         */
        override val isOnSlowZone = false
        override val isOnRedZone = false
    }

    /**
     * Same shape as Bicycle, but also exposes battery level as charge and reads the zone flags
     * from the model.
     */
    data class Ebike(private val ebikeModel: EbikeModel, override val id: String) : Vehicle() {

        override val type = "ebike"
        override val name: String
            get() = ebikeModel.name
        override val nameOrDefault: String
            get() {
                val name = name
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_ebike_normal
        override val adoptedIcon = R.drawable.ic_ebike_adopted
        override val charge: Double?
            get() = ebikeModel.batteryLevel

        override val location = PonyLocation(ebikeModel.position)

        override val model: String
            get() = ebikeModel.vehicle_model.orEmpty()
        override val region: String?
            get() = ebikeModel.region
        override val isInParkingZone: Boolean
            get() = ebikeModel.in_parking_zone
        override val isAdopted: Boolean
            get() = ebikeModel.adopted
        /**
         * Goes through the adoptedVehicle getter, which reads the same model field that Bicycle
         * checks directly.
         */
        override val isMyAdopted: Boolean
            get() = ebikeModel.adopted && adoptedVehicle != null
        override val privatisedUserId: String?
            get() = ebikeModel.privatisedBy
        override val status: String?
            get() = ebikeModel.status

        override var adoptedVehicle: AdoptedVehicleModel?
            get() = ebikeModel.adoptedVehicleModel
            set(model) {
                if (ebikeModel.adoptedVehicleModel != null) return
                ebikeModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = ebikeModel.reservation
        /**
         * A null flag from the model is treated as outside the zone.
         */
        override val isOnSlowZone: Boolean
            get() = ebikeModel.isOnSlowZone ?: false
        override val isOnRedZone: Boolean
            get() = ebikeModel.isOnRedZone ?: false
    }

    /**
     * Mirrors Ebike field for field, with the scooter type string and icons.
     */
    data class Scooter(private val scooterModel: ScooterModel, override val id: String) : Vehicle() {

        override val type = "scooter"
        override val name: String
            get() = scooterModel.name
        override val nameOrDefault: String
            get() {
                val name = name
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_scooter_icon_blue
        override val adoptedIcon = R.drawable.ic_scooter_adopted
        override val charge: Double?
            get() = scooterModel.batteryLevel

        override val location = PonyLocation(scooterModel.position)

        override val model: String
            get() = scooterModel.vehicle_model.orEmpty()
        override val region: String?
            get() = scooterModel.region
        override val isInParkingZone: Boolean
            get() = scooterModel.in_parking_zone
        override val isAdopted: Boolean
            get() = scooterModel.adopted
        override val isMyAdopted: Boolean
            get() = scooterModel.adopted && adoptedVehicle != null
        override val privatisedUserId: String?
            get() = scooterModel.privatisedBy
        override val status: String?
            get() = scooterModel.status

        override var adoptedVehicle: AdoptedVehicleModel?
            get() = scooterModel.adoptedVehicleModel
            set(model) {
                // As in the other types, a record already present is never replaced.
                if (scooterModel.adoptedVehicleModel != null) return
                scooterModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = scooterModel.reservation
        override val isOnSlowZone: Boolean
            get() = scooterModel.isOnSlowZone ?: false
        override val isOnRedZone: Boolean
            get() = scooterModel.isOnRedZone ?: false
    }
}

// Derives a stable name from the id: each char weighted by a growing power of 5.
fun getRandomName(id: String): String {
    // For id "ab": 97*1 + 98*5 = 587, and the name index is 587 modulo the list size; an empty id
    // gives 0 and so the first name.
    var sum = 0L
    var factor = 1L
    for (c in id) {
        sum += c.code * factor
        // Long ids make factor and sum overflow and wrap, so the sum can turn negative; the
        // remainder below is then negative too, and abs maps it back into 0 until size minus 1.
        factor *= 5L
    }
    return vehicleNames[Math.abs(sum % vehicleNames.size).toInt()]
}
/**
 * Privatisation is checked before status, so a privatised vehicle reads as privatised even when
 * its status is AVAILABLE; a null or unknown status falls through to unavailable.
 */
val Vehicle.availabilityStatusRes: Int
    get() = when {
        isPrivatised() -> R.string.privatisation_privatised
        status == "IN_USE" -> R.string.status_in_use
        status == "DISABLED" -> R.string.status_disabled
        status == "AVAILABLE" -> R.string.status_available
        else -> R.string.status_unavailable
    }

/**
 * A null userId gives false, so a vehicle with no privatisedUserId never matches a missing user.
 */
fun Vehicle.isPrivatisedBy(userId: String?) = userId?.let { privatisedUserId == it } ?: false

/**
 * Names are picked by position, so reordering, inserting or removing entries changes the default
 * name of every vehicle without a name.
 */
val vehicleNames = listOf("Louise", "Camille", "Emma", "Inès", "Chloe", "Sarah", "Alice", "Lea", "Juliette", "Jeanne", "Eva", "Clara", "Lina", "Anna", "Charlotte", "Mathilde", "Marie", "Manon", "Lucie", "Anaïs", "Jade", "Zoe", "Nina", "Lou", "Clemence", "Pauline", "Lisa", "Adèle", "Gabrielle", "Romane", "Julia", "Victoria", "Emilie", "Rose", "Julie", "Margaux", "Lena", "Victoire", "Lola", "Valentine", "Agathe", "Alix", "Elisa", "Elise", "Margot", "Yasmine", "Laura", "Noa", "Sofia", "Noemie", "Heloïse", "Sara", "Apolline", "Salome", "Diane", "Maya", "Ambre", "Elsa", "Josephine", "Capucine", "Ava", "Sasha", "Eleonore", "Iris", "Fatoumata", "Alicia", "Eden", "Mila", "Nour", "Andrea", "Garance", "Aya", "Violette", "Constance", "Justine", "Melissa", "Oceane", "Olivia", "Esther", "Ines", "Luna", "Suzanne", "Mariam", "Maëlys", "Myriam", "Sophie", "Celia", "Lila", "Madeleine", "Marion", "Anouk", "Stella", "Eloïse", "Charlie", "Leonie", "Chiara", "Carla", "Blanche", "Faustine", "Claire", "Lily", "Roxane", "Maëlle", "Alexandra", "Elena", "Daphne", "Clementine", "Lise", "Ella", "Aminata", "Romy", "Aïcha", "Kenza", "Sophia", "Lilou", "Marine", "Celeste", "Lyna", "Paloma", "Lucile", "Salma", "Maïa", "Melina", "Sixtine", "Amelie", "Imane", "Eve", "Anaëlle", "Lilia", "Selma", "Alma", "Amandine", "Eugenie", "Louna", "Celine", "Raphaëlle", "Ninon", "Naomi", "Manel", "Elodie", "Jasmine", "Solène", "Helène", "Hanna", "Angèle", "Rachel", "Thaïs", "Albane", "Berenice", "Morgane", "Sirine", "Maria", "Hortense", "Ana", "Awa", "Mia", "Rebecca", "Marguerite", "Giulia", "Alexia", "Aurore", "Isaure", "Estelle", "Philippine", "Hannah", "Nora", "Audrey", "Shirel", "Clarisse", "Amina", "Lana", "Assia", "Judith", "Penelope", "Rosalie", "Alienor", "Elea", "Flora", "Axelle", "Farah", "Lili", "Louison", "Coline", "Astrid", "Caroline", "Fanny", "Angelina", "Zelie", "Maïssa", "Jessica", "Maryam", "Leane", "Dina", "Candice", "Maud", "Cassandre", "Jack", "Henzo", "Silver", "Diablo", "Aaron", "Heart", "Volcan", "Mambo", "Boris", "Satin", "Gaspar", "Ouzo", "Inca", "Ombre", "Garnet", "Elvis", "Nestor", "Moka", "Diego", "Titan", "Orage", "Jerry", "Bisou", "Tom", "Flash", "Zeus", "Remy", "Hugo", "Coco", "Soleil", "Stitch", "Texas", "Twix", "Mars", "Spirit", "Winnie", "Conrad", "Calin", "Snoopy", "Nemo", "Luigi", "Foudre", "Filou", "Scotty", "Grison", "Philou", "Trotro", "Neige", "Flocon", "Darius", "Coquin", "Chico", "Pompon", "Rhesus", "Ulysse", "Flamme", "Spirou", "Nuage", "Forest", "Magic", "Picou", "Keo", "Rocky", "Manguo", "Extra", "Pirate", "Black", "Blacky", "Jarco", "Tintin", "Lutin", "Baloo", "Lucky", "Luxor", "Pacha", "Legend", "Simba", "Enzo", "Prince", "Choupi", "Sonny", "River", "Shrek", "Zouk", "Atlas", "White", "Rubis", "Rubiks", "Quartz", "Saphir", "Angel", "Cobalt", "Ebene", "Citron", "Cacao", "Green", "Storm", "Espion", "Apache", "Uno", "Rick", "Boeme", "Grisou", "Jedi", "Alpha", "Dexter", "Hawai", "Idaho", "Kansas", "Louki", "Saxo", "Boston", "Denver", "Amon", "Api", "Hapy", "Henou", "Horus", "Irto", "Kek", "Kemour", "Seth", "Sokar", "Shou", "Bijou", "Bolero", "Bengal", "Apple", "Krik", "Batman", "Cookie", "Krak", "Crac", "Croc", "Amigo", "Chaos", "Bueno", "Bamboo", "Bounty", "Disco", "Dingo", "Esprit", "Fripon", "Hulk", "Kaboum", "Kappi", "Mousse", "Lotus", "Ocean", "Never", "Nelson", "Nougat", "Pepper", "Newton", "Ozaro", "Opium", "Tweety", "Tarzan", "Max", "Zorro", "Link", "Havane", "Amour", "Bresil", "Brazil", "Bleuet", "Cassis", "Cesar", "Chance", "Coca", "Cosmos", "Crocus", "Danube", "Docile", "Desert", "Dollar", "Doux", "Ecume", "Igloo", "Envol", "Golden", "Genial", "Ice", "Belize", "Cuba", "Egypte", "Fidji", "Ghana", "Kenya", "Nauru", "Nepal", "Perou", "Samoa", "Bakou", "Berlin", "Bangui", "Dakar", "Oslo", "Pekin", "Quito", "Romeo", "Roseau", "Sucre", "Tokyo", "Jumper", "Jungle", "Canyon", "Kiwi", "Typhon")
