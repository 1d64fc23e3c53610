/*
 * Holds a QueryDSL entity path together with a converter for the value to select. It also finds
 * the path of the entity's @Id property through reflection. idPath is computed on first access and
 * throws IllegalArgumentException when no NumberPath of that name is found. create captures the
 * reified path class, so callers pass only the path instance.
 */
package br.ufsc.bridge.pec.backend.data.entity

import br.ufsc.bridge.querydsl.selection.SelectionConverter

import com.querydsl.core.types.dsl.EntityPathBase
import com.querydsl.core.types.dsl.NumberPath

import javax.persistence.Id

import kotlin.reflect.KClass
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.jvm.jvmErasure

data class EntityInfo<T, U : EntityPathBase<T>, V>(
    private val entityBasePathClass: KClass<U>,
    val entityBasePath: U,
    val valueConverter: SelectionConverter<T, V>,
) {
    /**
     * If the supplier throws, lazy caches nothing, so every later access tries the lookup again.
     */
    val idPath by lazy {
        idPathSupplier() ?: throw IllegalArgumentException("The entity must have an id property of Long type.")
    }

    // Finds the entity's @Id property and returns the path with the same name from the query type
    @Suppress("UNCHECKED_CAST")
    private fun idPathSupplier(): NumberPath<Long>? {
        // Reads the entity type from the first type argument of the path class's first supertype;
        // for example, a path extending EntityPathBase<Person> yields Person.
        val entityClass = entityBasePathClass.supertypes.first().arguments.first().type?.jvmErasure ?: return null
        val entityIdProp = entityClass.declaredMemberProperties.firstOrNull { it.findAnnotation<Id>() != null } ?: return null
        // Searches only the properties declared directly on the path class, not inherited ones.
        val entityBasePathIdProp = entityBasePathClass.declaredMemberProperties.firstOrNull { it.name == entityIdProp.name } ?: return null
        // A property that is not a NumberPath gives null here, which makes idPath throw.
        return entityBasePathIdProp.get(entityBasePath) as? NumberPath<Long>
    }

    companion object {
        internal inline fun <T, reified U : EntityPathBase<T>, V> create(
            entityBasePath: U, valueConverter: SelectionConverter<T, V>
        ): EntityInfo<T, U, V> {
            return EntityInfo(U::class, entityBasePath, valueConverter)
        }
    }
}
