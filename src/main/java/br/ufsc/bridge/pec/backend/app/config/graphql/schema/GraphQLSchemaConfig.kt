package br.ufsc.bridge.pec.backend.app.config.graphql.schema

import br.ufsc.bridge.pec.backend.module.graphql.NamedTypeResolver
import graphql.kickstart.tools.SchemaParserDictionary
import graphql.schema.idl.RuntimeWiring
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
class GraphQLSchemaConfig(
    private val resolvers: List<NamedTypeResolver<*>>
) {

    @Bean
    fun runtimeWiring(): RuntimeWiring = RuntimeWiring.newRuntimeWiring()
        .apply {
            // Registers each resolver on the schema type whose name matches resolver.name.
            resolvers.forEach { resolver ->
                type(resolver.name) {
                    it.typeResolver(resolver)
                }
            }
        }
        .build()

    @Bean
    fun schemaParserDictionary() = SchemaParserDictionary().apply {
        // The parser gets every resolver's dictionary, not only those whose types are wired above.
        resolvers.forEach {
            add(it.dictionary)
        }
    }

}
