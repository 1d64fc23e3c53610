/*
 * Turns the Long id properties of a batch of items into entity values, with one query per
 * property, and reads those values back for a single item. findUniqueEntityValuesByProperty groups
 * the items' values by property, pairs each property with its EntityInfo by name, and queries the
 * collected ids. It returns a map from property name to an id-to-value map, which getPropertyValue
 * then reads for one object.
 */
package br.ufsc.bridge.pec.backend.data.entity

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.treebuilder.extensions.mapUniqueValuesByProp
import br.ufsc.bridge.pec.backend.util.isNotEmpty

import kotlin.reflect.KClass
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1

class EntityAttributeLoader<T: Any>(
    private val clazz: KClass<T>,
    private val entityValuesByIdsQuery: EntityValuesByIdsQuery
) {
    fun findUniqueEntityValuesByProperty(
        items: List<T>,
        entitiesInfo: Map<KProperty1<in T, Long?>, EntityInfo<*, *, *>>
    ): Map<String, Map<Long, *>> {
        val uniqueEntityValuesByProperty = mutableMapOf<String, Map<Long, *>>()
        val uniqueValuesByProperty = items.mapUniqueValuesByProp(clazz)

        // Properties are matched by name only, so a property with no entry under its name is
        // skipped.
        val entitiesInfoByName = entitiesInfo.mapKeys { it.key.name }
        uniqueValuesByProperty.forEach { (property, values) ->
            val info = entitiesInfoByName[property.name] ?: return@forEach
            // Only Long values are kept and put into a set, so duplicate ids are queried once;
            // when the helper yields null, the property is skipped and no query runs.
            val numericIds = values.filterIsInstance<Long>().isNotEmpty { it.toSet() } ?: return@forEach
            val uniqueEntityValues = entityValuesByIdsQuery.execute(numericIds, info)
            // If two results share an id, associate keeps the last one.
            uniqueEntityValuesByProperty[property.name] = uniqueEntityValues.associate { it.id to it.value }
        }

        return uniqueEntityValuesByProperty
    }

    companion object {
        /**
         * Returns null when the selected property has no entry, when its current id is not in that
         * entry, or when the value is not a U; U is reified, so the type check happens at runtime.
         */
        inline fun <T, reified U> getPropertyValue(
            obj: T,
            objectUniqueEntityValuesByProperty: Map<String, Map<Long, *>>,
            propertySelector: (T) -> KProperty0<Long?>
        ): U? {
            val property = propertySelector(obj)
            val propertyValueById = objectUniqueEntityValuesByProperty[property.name] ?: return null
            val propertyValue = propertyValueById[property.get()]
            return if (propertyValue is U) propertyValue else null
        }
    }
}
