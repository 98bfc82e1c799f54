package co.lorletix.mercury.data.config.model

// Vehicle Model
data class VehicleModelConfig(
    val display: Map<String, Map<String, String>>? = null,
    val model_name: Map<String, Map<String, Map<String, String>>>? = null
)
