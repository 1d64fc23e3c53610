/*
 * Carries a validation message to callers as an IllegalArgumentException subtype.
 */
package br.ufsc.bridge.pec.backend.module.geojson.validator

class InvalidGeoJsonException(
    message: String,
) : IllegalArgumentException(message)
