/*
 * Holds the loader beans by class and builds DataLoaders lazily. Each typed getter passes its own
 * map and a factory call to loader. loader rejects unknown classes; otherwise it registers the new
 * DataLoader in the inherited registry under the class name. Later asks within the same registry
 * reuse that DataLoader.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.loader;

import java.util.Map;
import java.util.function.Function;

import org.dataloader.BatchLoader;
import org.dataloader.DataLoader;
import org.dataloader.DataLoaderFactory;
import org.dataloader.DataLoaderOptions;
import org.dataloader.DataLoaderRegistry;
import org.dataloader.MappedBatchLoader;
import org.dataloader.MappedBatchLoaderWithContext;

/**
 * The data loaders of one request, looked up by loader class. A loader's DataLoader is made and
 * registered the first time it is asked for, so only the loaders a request uses are dispatched.
 */
public class DataLoaderRegistryWrapper extends DataLoaderRegistry {

    /**
     * Keyed by the user class of each bean, so lookups must use that exact class, not an interface
     * or a proxy subclass.
     */
    private final Map<Class<?>, BatchLoader<?, ?>> batchLoaders;
    private final Map<Class<?>, MappedBatchLoader<?, ?>> mappedBatchLoaders;
    private final Map<Class<?>, MappedBatchLoaderWithContext<?, ?>> mappedBatchLoadersWithContext;
    /**
     * Shared by every DataLoader this registry creates.
     */
    private final DataLoaderOptions options;

    public DataLoaderRegistryWrapper(
            final Map<Class<?>, BatchLoader<?, ?>> batchLoaders,
            final Map<Class<?>, MappedBatchLoader<?, ?>> mappedBatchLoaders,
            final Map<Class<?>, MappedBatchLoaderWithContext<?, ?>> mappedBatchLoadersWithContext,
            final DataLoaderOptions options) {
        this.batchLoaders = batchLoaders;
        this.mappedBatchLoaders = mappedBatchLoaders;
        this.mappedBatchLoadersWithContext = mappedBatchLoadersWithContext;
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public <K, V> DataLoader<K, V> getBatchDataLoader(final Class<? extends BatchLoader<K, V>> clazz) {
        // The cast only restores the generic types that clazz names; it is not checked at runtime.
        return this.loader(clazz, this.batchLoaders,
                loader -> DataLoaderFactory.newDataLoader((BatchLoader<K, V>) loader, this.options));
    }

    @SuppressWarnings("unchecked")
    public <K, V> DataLoader<K, V> getMappedDataLoader(final Class<? extends MappedBatchLoader<K, V>> clazz) {
        return this.loader(clazz, this.mappedBatchLoaders,
                loader -> DataLoaderFactory.newMappedDataLoader((MappedBatchLoader<K, V>) loader, this.options));
    }

    @SuppressWarnings("unchecked")
    public <K, V> DataLoader<K, V> getMappedDataLoaderWithContext(final Class<? extends MappedBatchLoaderWithContext<K, V>> clazz) {
        // The context overload of newMappedDataLoader lets the batch call receive the key contexts
        // and the options' context provider.
        return this.loader(clazz, this.mappedBatchLoadersWithContext,
                loader -> DataLoaderFactory.newMappedDataLoader((MappedBatchLoaderWithContext<K, V>) loader, this.options));
    }

    private <K, V, L> DataLoader<K, V> loader(final Class<?> clazz, final Map<Class<?>, L> loaders, final Function<L, DataLoader<?, ?>> create) {
        final L loader = loaders.get(clazz);
        if (loader == null) {
            // An unregistered class fails at the call, before anything is added to the registry.
            throw new IllegalArgumentException("Nenhum loader registrado para " + clazz.getName());
        }
        // computeIfAbsent creates at most one DataLoader per name. Two resolvers asking for the
        // same class in one request therefore share one cache and one batch.
        return this.computeIfAbsent(clazz.getName(), name -> create.apply(loader));
    }
}
