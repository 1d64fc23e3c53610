/*
 * Follows the same flow as Loader for loaders that need the request environment. load wraps
 * DataLoader's BatchLoaderEnvironment in a BatchLoaderEnvironmentWrapper, calls execute and fills
 * missing keys with Loader.LoaderResults.fill. It returns a completed or a failed future.
 */
package br.ufsc.bridge.pec.backend.module.graphql;

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import org.dataloader.BatchLoaderEnvironment;
import org.dataloader.MappedBatchLoaderWithContext;

/**
 * Batch loader that also reads the request's BatchContext (the logged user) and the per-key
 * contexts. Keys missing from the result get the empty value, or null when the loader gives none.
 */
public interface LoaderWithContext<K, V> extends MappedBatchLoaderWithContext<K, V> {

    Map<K, V> execute(Set<K> keys, BatchLoaderEnvironmentWrapper env);

    default Supplier<V> getEmptyValue() {
        return null;
    }

    @Override
    default CompletionStage<Map<K, V>> load(final Set<K> keys, final BatchLoaderEnvironment environment) {
        try {
            // A new wrapper is made for each batch call.
            final Map<K, V> result = this.execute(keys, new BatchLoaderEnvironmentWrapper(environment));
            return CompletableFuture.completedFuture(Loader.LoaderResults.fill(keys, result, this.getEmptyValue()));
        } catch (final RuntimeException e) {
            // A runtime failure from the wrapper, execute or fill fails the batch future instead
            // of being thrown.
            return CompletableFuture.failedFuture(e);
        }
    }
}
