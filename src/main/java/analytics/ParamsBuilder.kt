package analytics

/** Builds the parameters of analytics events. */
class ParamsBuilder
