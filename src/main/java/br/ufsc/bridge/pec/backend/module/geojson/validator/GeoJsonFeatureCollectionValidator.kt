/*
 * Checks that a GeoJSON text is a well-formed FeatureCollection and throws InvalidGeoJsonException
 * with a Portuguese message at the first rule it breaks. validate parses the text with the
 * injected parser and checks the root object. It then walks each feature, and each feature's
 * geometry recursively down to single positions. One ValidationContext per call is passed to every
 * position check, so the position limit counts across the whole collection. The polygon check runs
 * only after every feature has passed, because hasPolygonalGeometry reads type and geometries
 * without checking them again.
 */
package br.ufsc.bridge.pec.backend.module.geojson.validator

import br.ufsc.bridge.pec.backend.module.geojson.parser.GeoJsonFeatureCollectionParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import org.springframework.stereotype.Component

@Component
class GeoJsonFeatureCollectionValidator(
    private val parser: GeoJsonFeatureCollectionParser,
) {
    /**
     * Returns normally only if every check passes. With mustHavePolygon true, at least one feature
     * must hold a Polygon or MultiPolygon, directly or inside a GeometryCollection.
     */
    fun validate(
        value: String,
        mustHavePolygon: Boolean = false,
    ) {
        val root = value.readRoot()
        root.requireObject("O GeoJSON deve ser um objeto.")
        root.requireType("FeatureCollection", "O GeoJSON deve possuir type igual a FeatureCollection.")
        root.rejectCrs("GeoJSON")
        root.validateCollectionName()
        root.validateBbox("FeatureCollection")

        val featuresNode = root.get("features")
        if (featuresNode == null || !featuresNode.isArray) {
            throw InvalidGeoJsonException("A FeatureCollection deve possuir o campo features como uma lista.")
        }
        // The feature count is checked before any feature is walked, so an oversized array fails
        // without per-feature work.
        if (featuresNode.size() > MAX_FEATURES) {
            throw InvalidGeoJsonException("A FeatureCollection deve possuir no máximo 10000 features.")
        }

        // A fresh context per call means the position count starts at zero for each validated
        // document.
        val context = ValidationContext()
        featuresNode.forEachIndexed { index, feature ->
            feature.validateFeature(index, context)
        }

        // This relies on the loop above having confirmed that each non-null geometry has a textual
        // type and a geometries array where needed.
        if (mustHavePolygon && !featuresNode.hasPolygonalGeometry()) {
            throw InvalidGeoJsonException("A FeatureCollection deve possuir ao menos uma geometria Polygon ou MultiPolygon.")
        }
    }

    private fun String.readRoot(): JsonNode {
        if (isBlank()) {
            throw InvalidGeoJsonException("O GeoJSON não pode estar vazio.")
        }

        // The elvis below applies to the whole try expression, so a null result from the parser
        // gives the "nulo" message. Only JsonProcessingException is turned into the invalid-JSON
        // message; other exceptions pass through unchanged.
        return try {
            parser.parse(this)
        } catch (e: JsonProcessingException) {
            throw InvalidGeoJsonException("O conteúdo informado não é um JSON válido.")
        }
            ?: throw InvalidGeoJsonException("O GeoJSON não pode ser nulo.")
    }

    private fun JsonNode.validateCollectionName() {
        val name = get("name")
        // Jackson returns null here only when the field is missing. An explicit "name": null
        // yields a NullNode and fails the textual check below instead.
        if (name == null) {
            throw InvalidGeoJsonException("O campo name da FeatureCollection não pode ser nulo.")
        }
        if (!name.isTextual || name.textValue().isBlank()) {
            throw InvalidGeoJsonException("O campo name da FeatureCollection deve ser um texto não vazio.")
        }
        if (name.textValue().length > MAX_NAME_LENGTH) {
            throw InvalidGeoJsonException("O campo name da FeatureCollection deve possuir no máximo 255 caracteres.")
        }
    }

    private fun JsonNode.validateFeature(
        index: Int,
        context: ValidationContext,
    ) {
        val path = "Feature de índice $index"

        requireObject("$path deve ser um objeto.")
        requireType("Feature", "$path deve possuir type igual a Feature.")
        rejectCrs(path)

        // has is used rather than get so that an explicit null geometry is kept and reaches
        // validateGeometry, which accepts it because allowNull is true.
        if (!has("geometry")) {
            throw InvalidGeoJsonException("$path deve possuir o campo geometry.")
        }
        get("geometry").validateGeometry("$path.geometry", context, allowNull = true)

        if (!has("properties")) {
            throw InvalidGeoJsonException("$path deve possuir o campo properties.")
        }
        val properties = get("properties")
        if (!properties.isObject && !properties.isNull) {
            throw InvalidGeoJsonException("$path.properties deve ser um objeto ou null.")
        }

        validateBbox(path)
        validateFeatureId(path)
    }

    private fun JsonNode.validateFeatureId(path: String) {
        // A missing id is accepted. An explicit null id is a NullNode, which is neither textual
        // nor a number, so it is rejected.
        val id = get("id") ?: return
        if (!id.isTextual && !id.isNumber) {
            throw InvalidGeoJsonException("$path.id deve ser um texto ou número.")
        }
    }

    private fun JsonNode.validateGeometry(
        path: String,
        context: ValidationContext,
        allowNull: Boolean = false,
    ) {
        // Null is allowed only for a feature's own geometry. Members of a GeometryCollection use
        // the default false and must be objects.
        if (isNull) {
            if (allowNull) {
                return
            }

            throw InvalidGeoJsonException("$path deve ser um objeto de geometria.")
        }

        requireObject("$path deve ser um objeto de geometria ou null.")
        rejectCrs(path)
        validateBbox(path)

        val type = get("type")
        if (type == null || !type.isTextual) {
            throw InvalidGeoJsonException("$path deve possuir o campo type como texto.")
        }

        // The minimum counts differ by type: MultiPoint needs 1 position, LineString needs 2 per
        // line, and polygons need rings of 4.
        when (type.textValue()) {
            POINT -> {
                requireCoordinates(path).validatePosition("$path.coordinates", context)
            }

            MULTI_POINT -> {
                requireCoordinates(path).validatePositions("$path.coordinates", minimumSize = 1, context)
            }

            LINE_STRING -> {
                requireCoordinates(path).validatePositions("$path.coordinates", minimumSize = 2, context)
            }

            MULTI_LINE_STRING -> {
                // requireArray returns its receiver, so the checked array can be used directly.
                val lines = requireCoordinates(path).requireArray("$path.coordinates")
                if (lines.isEmpty) {
                    throw InvalidGeoJsonException("$path.coordinates deve possuir ao menos uma linha.")
                }
                lines.forEachIndexed { index, line ->
                    line.validatePositions("$path.coordinates[$index]", minimumSize = 2, context)
                }
            }

            POLYGON -> {
                requireCoordinates(path).validatePolygon("$path.coordinates", context)
            }

            MULTI_POLYGON -> {
                val polygons = requireCoordinates(path).requireArray("$path.coordinates")
                if (polygons.isEmpty) {
                    throw InvalidGeoJsonException("$path.coordinates deve possuir ao menos um polígono.")
                }
                polygons.forEachIndexed { index, polygon ->
                    polygon.validatePolygon("$path.coordinates[$index]", context)
                }
            }

            // GeometryCollection recurses into validateGeometry for each member, so nesting depth
            // is not limited here. An empty geometries list passes.
            GEOMETRY_COLLECTION -> {
                validateGeometryCollection(path, context)
            }

            else -> {
                throw InvalidGeoJsonException("$path possui um tipo de geometria inválido: ${type.textValue()}.")
            }
        }
    }

    private fun JsonNode.validateGeometryCollection(
        path: String,
        context: ValidationContext,
    ) {
        val geometries = get("geometries")
        if (geometries == null || !geometries.isArray) {
            throw InvalidGeoJsonException("$path deve possuir o campo geometries como uma lista.")
        }

        geometries.forEachIndexed { index, geometry ->
            geometry.validateGeometry("$path.geometries[$index]", context)
        }
    }

    /**
     * get("geometry") is non-null here because validateFeature already required the field. An
     * explicit null geometry reaches isPolygonalGeometry as a NullNode.
     */
    private fun JsonNode.hasPolygonalGeometry(): Boolean =
        any { feature ->
            feature.get("geometry").isPolygonalGeometry()
        }

    private fun JsonNode.isPolygonalGeometry(): Boolean {
        if (isNull) {
            return false
        }

        // textValue cannot be null at this point, because validateGeometry rejected any type that
        // is not textual.
        val type: String = get("type").textValue()
        if (type == POLYGON || type == MULTI_POLYGON) {
            return true
        }

        if (type != GEOMETRY_COLLECTION) {
            return false
        }

        val geometries = get("geometries")
        return geometries.any { geometry -> geometry.isPolygonalGeometry() }
    }

    private fun JsonNode.validatePolygon(
        path: String,
        context: ValidationContext,
    ) {
        // A polygon needs at least one ring, and every ring, outer or hole, gets the same
        // linear-ring checks.
        val rings = requireArray(path)
        if (rings.isEmpty) {
            throw InvalidGeoJsonException("$path deve possuir ao menos um anel linear.")
        }

        rings.forEachIndexed { index, ring ->
            ring.validateLinearRing("$path[$index]", context)
        }
    }

    private fun JsonNode.validateLinearRing(
        path: String,
        context: ValidationContext,
    ) {
        val positions = requireArray(path)
        // Four is the smallest closed ring. For example, a triangle is [a, b, c, a], with three
        // distinct positions plus the repeat of the first.
        if (positions.size() < MIN_LINEAR_RING_POSITIONS) {
            throw InvalidGeoJsonException("$path deve possuir ao menos 4 posições.")
        }

        positions.forEachIndexed { index, position ->
            position.validatePosition("$path[$index]", context)
        }

        // Closure is compared only after each position has passed validatePosition, so both ends
        // are known to be numeric arrays.
        if (!isSamePosition(positions.first(), positions.last())) {
            throw InvalidGeoJsonException("$path deve possuir a primeira e a última posição iguais.")
        }
    }

    private fun JsonNode.validatePositions(
        path: String,
        minimumSize: Int,
        context: ValidationContext,
    ) {
        val positions = requireArray(path)
        if (positions.size() < minimumSize) {
            throw InvalidGeoJsonException("$path deve possuir ao menos $minimumSize posições.")
        }

        positions.forEachIndexed { index, position ->
            position.validatePosition("$path[$index]", context)
        }
    }

    private fun JsonNode.validatePosition(
        path: String,
        context: ValidationContext,
    ) {
        val position = requireArray(path)
        // The counter rises before the content checks, so any position reached counts toward the
        // limit. The 100001st position in the document throws, whichever feature it is in.
        context.positionCount++
        if (context.positionCount > MAX_POSITIONS) {
            throw InvalidGeoJsonException("A FeatureCollection deve possuir no máximo 100000 posições.")
        }

        // Extra values beyond longitude and latitude, such as altitude, are allowed but must also
        // be finite numbers. NaN and infinity are rejected.
        if (
            position.size() < MIN_POSITION_VALUES ||
            position.any { value -> !value.isNumber || !value.asDouble().isFinite() }
        ) {
            throw InvalidGeoJsonException("$path deve possuir ao menos longitude e latitude numéricas.")
        }

        val longitude = position[LONGITUDE_INDEX].asDouble()
        // Both bounds are inclusive, so -180 and 180 are accepted, and likewise -90 and 90 for
        // latitude.
        if (longitude !in MIN_LONGITUDE..MAX_LONGITUDE) {
            throw InvalidGeoJsonException("$path possui longitude fora do intervalo de -180 a 180.")
        }

        val latitude = position[LATITUDE_INDEX].asDouble()
        if (latitude !in MIN_LATITUDE..MAX_LATITUDE) {
            throw InvalidGeoJsonException("$path possui latitude fora do intervalo de -90 a 90.")
        }
    }

    /**
     * Every component, not just longitude and latitude, must match exactly as a double. Positions
     * of different length never match, so [0,0] and [0,0,5] fail the closure check.
     */
    private fun isSamePosition(
        first: JsonNode,
        last: JsonNode,
    ): Boolean =
        first.size() == last.size() &&
            (0 until first.size()).all { index ->
                first[index].asDouble() == last[index].asDouble()
            }

    /**
     * Only a missing field is caught here. An explicit "coordinates": null is a NullNode and fails
     * later in requireArray.
     */
    private fun JsonNode.requireCoordinates(path: String): JsonNode =
        get("coordinates")
            ?: throw InvalidGeoJsonException("$path deve possuir o campo coordinates.")

    private fun JsonNode.requireArray(path: String): JsonNode {
        if (!isArray) {
            throw InvalidGeoJsonException("$path deve ser uma lista.")
        }

        return this
    }

    /**
     * When present, a bbox must be an array of finite numbers on any object, root, feature or
     * geometry.
     */
    private fun JsonNode.validateBbox(path: String) {
        val bbox = get("bbox")
        if (bbox == null) {
            // Only the root FeatureCollection is required to carry a bbox.
            if (path == "FeatureCollection") {
                throw InvalidGeoJsonException("O campo $path.bbox não pode ser nulo.")
            }
            return
        }

        if (
            !bbox.isArray ||
            bbox.size() !in VALID_BBOX_SIZES ||
            bbox.any { value -> !value.isNumber || !value.asDouble().isFinite() }
        ) {
            throw InvalidGeoJsonException("$path.bbox deve possuir quatro ou seis valores numéricos.")
        }
    }

    /**
     * Callers pass the full message, so each error names where in the document the check failed.
     */
    private fun JsonNode.requireObject(message: String) {
        if (!isObject) {
            throw InvalidGeoJsonException(message)
        }
    }

    private fun JsonNode.requireType(
        expected: String,
        message: String,
    ) {
        val type = get("type")
        if (type == null || !type.isTextual || type.textValue() != expected) {
            throw InvalidGeoJsonException(message)
        }
    }

    /**
     * Only the key's presence is tested, so even "crs": null is rejected.
     */
    private fun JsonNode.rejectCrs(path: String) {
        if (has("crs")) {
            throw InvalidGeoJsonException("$path não deve possuir o campo crs, removido pela RFC 7946.")
        }
    }

    // Counts positions across the whole collection to enforce MAX_POSITIONS.
    private class ValidationContext(
        var positionCount: Int = 0,
    )
}

private const val MAX_FEATURES = 10_000

/**
 * This total covers all features in one validate call, counted through ValidationContext in
 * validatePosition.
 */
private const val MAX_POSITIONS = 100_000

private const val MAX_NAME_LENGTH = 255

/**
 * The two required values are longitude at index 0 and latitude at index 1.
 */
private const val MIN_POSITION_VALUES = 2

private const val MIN_LINEAR_RING_POSITIONS = 4

private const val LONGITUDE_INDEX = 0

private const val LATITUDE_INDEX = 1

private const val MIN_LONGITUDE = -180.0

private const val MAX_LONGITUDE = 180.0

private const val MIN_LATITUDE = -90.0

private const val MAX_LATITUDE = 90.0

/**
 * Four values are the two-dimensional min and max corners, and six add a third axis.
 */
private val VALID_BBOX_SIZES = setOf(4, 6)

private const val POINT = "Point"

private const val MULTI_POINT = "MultiPoint"

private const val LINE_STRING = "LineString"

private const val MULTI_LINE_STRING = "MultiLineString"

private const val POLYGON = "Polygon"

private const val MULTI_POLYGON = "MultiPolygon"

private const val GEOMETRY_COLLECTION = "GeometryCollection"
