/*
 * Picks a value's GraphQL object type by class. getType scans the dictionary for a class the value
 * is an instance of and uses that entry's key to find the type in the schema.
 */
package br.ufsc.bridge.pec.backend.module.graphql

import graphql.TypeResolutionEnvironment
import graphql.schema.GraphQLObjectType
import graphql.schema.TypeResolver

/**
 * Type resolver of a schema interface or union named [name]: the object type is the dictionary
 * entry whose class the value is an instance of. The dictionary is also handed to the schema
 * parser, so each class maps to its type.
 */
abstract class NamedTypeResolver<T>(
    val name: String,
    val dictionary: Map<String, Class<out T>>,
) : TypeResolver {

    override fun getType(env: TypeResolutionEnvironment): GraphQLObjectType? {
        val value = env.getObject<Any?>()
        // The first match in the map's iteration order wins, so a superclass placed before its
        // subclass would claim the subclass's values. A null value or no match gives null.
        return dictionary.entries
            .firstOrNull { it.value.isInstance(value) }
            ?.let { env.schema.getObjectType(it.key) }
    }
}
