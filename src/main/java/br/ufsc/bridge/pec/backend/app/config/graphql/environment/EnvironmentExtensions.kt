/*
 * Gives resolvers short ways to reach per-request GraphQL state. Every loader helper casts the
 * environment's context to PecGraphQLContext, asks it for the data loader of the given class, and
 * queues the key there. The null-key and dim variants short-circuit to an already completed null
 * future. The auth helpers go through AuthContext.from, and isSecureRequest asks the underlying
 * HTTP or WebSocket connection.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.environment

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.utils.HttpUtils
import br.ufsc.bridge.pec.backend.util.notNull
import graphql.kickstart.execution.context.GraphQLKickstartContext
import graphql.kickstart.servlet.context.GraphQLServletContext
import graphql.kickstart.servlet.context.GraphQLWebSocketContext
import graphql.schema.DataFetchingEnvironment
import kotlin.reflect.KClass
import org.dataloader.MappedBatchLoader
import org.dataloader.MappedBatchLoaderWithContext
import java.util.concurrent.CompletableFuture

/**
 * Queues key on the mapped loader of loaderType. As with any DataLoader, the future completes once
 * the loader is dispatched, batched with the other keys queued before it.
 */
fun <K, V, E : MappedBatchLoader<K, V>> DataFetchingEnvironment.load(
    loaderType: KClass<E>,
    key: K
): CompletableFuture<V> {
    return context<PecGraphQLContext>()
        .mappedLoader(loaderType.java)
        .load(key)
}

/**
 * Same as above, for loaders that also take a per-key context; keyContext travels with key into
 * the batch call.
 */
fun <K, V, E : MappedBatchLoaderWithContext<K, V>> DataFetchingEnvironment.load(
    loaderType: KClass<E>,
    key: K,
    keyContext: Any?
): CompletableFuture<V> {
    return context<PecGraphQLContext>()
        .mappedLoaderWithContext(loaderType.java)
        .load(key, keyContext)
}

/**
 * As env.load(loaderType, key), with the environment as first argument (`load(env, FooByIdLoader::class, id)`); the
 * future's value is null where the loader gives none, whatever its declared type.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("loadWithEnvironment")
fun <K, V, E : MappedBatchLoader<K, V?>> load(env: DataFetchingEnvironment, loaderType: KClass<E>, key: K): CompletableFuture<V> =
    env.load(loaderType, key) as CompletableFuture<V>

/** As load(E::class, key), the loader named by its type argument (`env.load<FooByIdLoader, Foo>(id)`). */
inline fun <reified E : MappedBatchLoader<Long, V>, V> DataFetchingEnvironment.load(key: Long): CompletableFuture<V> =
    load(E::class, key)

/** As load(E::class, key), with the key's and the value's types inferred (`env.load<FooByIdLoader, _, _>(id)`). */
inline fun <reified E : MappedBatchLoader<K, V>, K, V> DataFetchingEnvironment.load(key: K): CompletableFuture<V> =
    load(E::class, key)

/** As loadIfKeyNotNull(E::class, key), the loader named by its type argument. */
inline fun <reified E : MappedBatchLoader<Long, V>, V> DataFetchingEnvironment.loadIfKeyNotNull(key: Long?): CompletableFuture<V?> =
    loadIfKeyNotNull(E::class, key)

/** As loadIfKeyNotNull(E::class, key), for a loader of another key type (`env.loadIfKeyNotNull<FooByCpfLoader, String, Foo>(cpf)`). */
@JvmName("loadIfKeyNotNullOfKey")
inline fun <reified E : MappedBatchLoader<K, V>, K, V> DataFetchingEnvironment.loadIfKeyNotNull(key: K?): CompletableFuture<V?> =
    loadIfKeyNotNull(E::class, key)

/**
 * A null key never reaches the loader; the future completes with null.
 */
fun <K, V, E : MappedBatchLoader<K, V>> DataFetchingEnvironment.loadIfKeyNotNull(
    loaderClass: KClass<E>,
    key: K?
): CompletableFuture<V?> {
    // completedFuture gives an already finished future, so callers compose it exactly like a
    // loaded one.
    return key.notNull {
        context<PecGraphQLContext>()
            .mappedLoader(loaderClass.java)
            .load(it)
    } ?: CompletableFuture.completedFuture(null)
}

/**
 * Context-passing form of the function above: a null key again skips the loader, and keyContext is
 * then ignored.
 */
fun <K, V, E : MappedBatchLoaderWithContext<K, V>> DataFetchingEnvironment.loadIfKeyNotNull(
    loaderType: KClass<E>,
    key: K?,
    keyContext: Any?
): CompletableFuture<V?> {
    return key.notNull {
        context<PecGraphQLContext>()
            .mappedLoaderWithContext(loaderType.java)
            .load(key, keyContext)
    } ?: CompletableFuture.completedFuture(null)
}

/**
 * Both null and the dim value 1L complete with null without loading. Only a Long 1 matches, so an
 * Int key of 1 is still loaded.
 */
fun <K, V, E : MappedBatchLoader<K, V>> DataFetchingEnvironment.loadIfDimIsValidForNaoInformado(
    loaderClass: KClass<E>,
    key: K?
): CompletableFuture<V?> {
    return key.isValidDimValueForNaoInformado {
        context<PecGraphQLContext>()
            .mappedLoader(loaderClass.java)
            .load(it)
    } ?: CompletableFuture.completedFuture(null)
}

/**
 * Queues all keys in one call. The resulting list follows the order of keys, one element per key,
 * with duplicate keys repeated.
 */
fun <K, V, E : MappedBatchLoader<K, V>> DataFetchingEnvironment.loadMany(
    loaderType: KClass<E>,
    keys: List<K>
): CompletableFuture<List<V>> {
    return context<PecGraphQLContext>()
        .mappedLoader(loaderType.java)
        .loadMany(keys)
}

/**
 * Generics are erased, so the cast only checks for PecGraphQLContext. A narrower E is not verified
 * until the caller uses it.
 */
@Suppress("UNCHECKED_CAST")
fun <E : PecGraphQLContext> DataFetchingEnvironment.context(): E {
    return this.getContext<Any>() as E
}

/**
 * Delegates to AuthContext.from on every call; the auth property, auth(env) and the block form all
 * go through here.
 */
fun DataFetchingEnvironment.auth(): AuthContext {
    return AuthContext.from(this)
}

/** As [auth], with the environment as argument (`auth(env)`); its JVM name keeps it apart from the extension's. */
@JvmName("authOf")
fun auth(env: DataFetchingEnvironment): AuthContext = env.auth()

/** As [auth], read as a property (`env.auth`). */
val DataFetchingEnvironment.auth: AuthContext
    get() = auth()

/** As [context], read as a property (`env.context`). */
val DataFetchingEnvironment.context: PecGraphQLContext
    get() = context()

/**
 * Runs the block on the request's AuthContext (its checks and principal) and gives its result.
 */
inline fun <T> DataFetchingEnvironment.auth(block: AuthContext.() -> T): T = auth().block()

/**
 * Determina se a requisição atual é segura.
 */
fun DataFetchingEnvironment.isSecureRequest(): Boolean {
    // Any other context type throws ClassCastException here.
    val context = getContext() as GraphQLKickstartContext

    // Servlet requests are judged by HttpUtils and WebSocket ones by the socket session, which
    // reports true for a wss connection.
    return when (context) {
        is GraphQLServletContext -> {
            HttpUtils.isSecure(context.httpServletRequest)
        }

        is GraphQLWebSocketContext -> {
            context.session.isSecure
        }

        else -> {
            // Any other Kickstart context counts as not secure.
            false
        }
    }
}

/**
 * Example: 5L runs f and gives its result, while null or 1L skip f and give null.
 */
private fun <K, R> K?.isValidDimValueForNaoInformado(f: (K) -> R?): R? {
    return if (this == null || this == 1L /* Não informado */) {
        null
    } else {
        f(this)
    }
}
