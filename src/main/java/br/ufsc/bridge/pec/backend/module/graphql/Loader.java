/*
 * Adapts DataLoader's MappedBatchLoader to a synchronous execute. load passes the whole key set to
 * execute, fills missing keys through LoaderResults.fill and wraps the result in a completed
 * future. A runtime failure becomes a failed future instead of escaping load. LoaderWithContext
 * reuses the same fill.
 */
package br.ufsc.bridge.pec.backend.module.graphql;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import org.dataloader.MappedBatchLoader;

/**
 * Batch loader of the GraphQL field resolvers: execute gets every key asked in one dispatch and
 * returns the values by key. A key missing from the result gets the empty value, or null when the
 * loader gives none.
 */
public interface Loader<K, V> extends MappedBatchLoader<K, V> {

    Map<K, V> execute(Set<K> keys);

    /**
     * A null Supplier means no filling, so missing keys stay absent.
     */
    default Supplier<V> getEmptyValue() {
        return null;
    }

    @Override
    default CompletionStage<Map<K, V>> load(final Set<K> keys) {
        try {
            return CompletableFuture.completedFuture(LoaderResults.fill(keys, this.execute(keys), this.getEmptyValue()));
        } catch (final RuntimeException e) {
            // Only RuntimeException is caught here, so an Error still propagates out of load.
            return CompletableFuture.failedFuture(e);
        }
    }

    /**
     * Completes a loader result with the empty value for the keys it left out.
     */
    final class LoaderResults {

        private LoaderResults() {
        }

        static <K, V> Map<K, V> fill(final Set<K> keys, final Map<K, V> result, final Supplier<V> emptyValue) {
            // With no Supplier, the result is returned as is, even when it is null.
            if (emptyValue == null) {
                return result;
            }
            // Copies into a new HashMap so the map from execute, which may be unmodifiable, is
            // never changed. A null result becomes an empty map, so every key receives the empty
            // value.
            final Map<K, V> filled = result == null ? new HashMap<>() : new HashMap<>(result);
            keys.forEach(key -> {
                if (!filled.containsKey(key)) {
                    // get() is called once per missing key. Keys {1, 2, 3} with result {1→a} give
                    // {1→a, 2→e, 3→e}, each e from its own call.
                    filled.put(key, emptyValue.get());
                }
            });
            return filled;
        }
    }
}
