/*
 * Wraps the data fetcher of each root field so that an authentication check runs before the field
 * is resolved, unless the field's name is in the public set for its operation type. The three
 * public sets are built once, when the bean is created, from the names of the resolver methods
 * annotated @GraphQLPublic. The GraphQL engine then calls instrumentDataFetcher for every field.
 * Non-root fields and introspection fields keep their fetcher unchanged.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.security

import br.ufsc.bridge.pec.backend.security.AuthContext
import graphql.execution.instrumentation.SimpleInstrumentation
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.kickstart.tools.GraphQLSubscriptionResolver
import graphql.schema.DataFetcher
import graphql.schema.GraphQLObjectType
import org.springframework.stereotype.Component
import org.springframework.util.ClassUtils

/**
 * Asks for a logged user before any root field (query, mutation, subscription) whose resolver
 * method is not marked @GraphQLPublic. Introspection fields stay open.
 */
@Component
class GraphQLPublicInstrumentation(
    queryResolvers: List<GraphQLQueryResolver>,
    mutationResolvers: List<GraphQLMutationResolver>,
    subscriptionResolvers: List<GraphQLSubscriptionResolver>,
) : SimpleInstrumentation() {

    /**
     * The sets are kept apart per operation type, so a public query name does not open a mutation
     * or subscription of the same name.
     */
    private val publicQueries = publicMethods(queryResolvers)
    private val publicMutations = publicMethods(mutationResolvers)
    private val publicSubscriptions = publicMethods(subscriptionResolvers)

    override fun instrumentDataFetcher(
        dataFetcher: DataFetcher<*>,
        parameters: InstrumentationFieldFetchParameters,
    ): DataFetcher<*> {
        val env = parameters.environment
        // A field whose parent is not an object type keeps its fetcher as it is.
        val parentType = env.parentType as? GraphQLObjectType ?: return dataFetcher
        val schema = env.graphQLSchema
        val publicFields = when (parentType.name) {
            schema.queryType?.name -> publicQueries
            schema.mutationType?.name -> publicMutations
            schema.subscriptionType?.name -> publicSubscriptions
            else -> return dataFetcher
        }
        val fieldName = env.field.name
        if (fieldName.startsWith("__") || fieldName in publicFields) {
            return dataFetcher
        }
        // The check runs on every fetch, not when the fetcher is wrapped, so it sees the
        // AuthContext of the request being served.
        return DataFetcher { environment ->
            AuthContext.from(environment).checkIsAuthenticated()
            dataFetcher.get(environment)
        }
    }

    /**
     * getUserClass looks past a Spring CGLIB subclass to the declared class, so the annotation is
     * found on proxied resolvers. Public inherited methods count too, and overloads collapse into
     * one name.
     */
    private fun publicMethods(resolvers: List<Any>): Set<String> =
        resolvers
            .flatMap { ClassUtils.getUserClass(it).methods.toList() }
            .filter { it.isAnnotationPresent(GraphQLPublic::class.java) }
            .map { it.name }
            .toSet()
}
