/*
 * Registers the injected NamedTypeResolver beans with GraphQL schema building: each one becomes
 * the type resolver for the schema type with its name, and its dictionary is added to the schema
 * parser. It also makes Jackson read Pageable as PageParams.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.schema

import br.ufsc.bridge.pec.backend.module.graphql.NamedTypeResolver
import br.ufsc.bridge.pec.data.model.PageParams
import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.module.SimpleModule
import graphql.kickstart.tools.SchemaParserDictionary
import graphql.schema.idl.RuntimeWiring
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.data.domain.Pageable

@Configuration
class GraphQLSchemaConfig(
    private val resolvers: List<NamedTypeResolver<*>>
) {

    @Bean
    fun runtimeWiring(): RuntimeWiring = RuntimeWiring.newRuntimeWiring()
        .apply {
            resolvers.forEach { resolver ->
                type(resolver.name) {
                    it.typeResolver(resolver)
                }
            }
        }
        .build()

    @Bean
    fun schemaParserDictionary() = SchemaParserDictionary().apply {
        // With no resolvers injected, the dictionary stays empty.
        resolvers.forEach {
            add(it.dictionary)
        }
    }

    /**
     * The list inputs declare their page as Pageable: it is read (by the ObjectMapper that reads the GraphQL
     * arguments) as PageParams, through its JSON creator.
     */
    @Bean
    fun pageableModule(): Module = SimpleModule().addAbstractTypeMapping(Pageable::class.java, PageParams::class.java)
}
