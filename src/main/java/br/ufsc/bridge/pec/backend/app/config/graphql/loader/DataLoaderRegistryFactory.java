/*
 * Turns the loader beans into class-keyed maps and hands them, with one DataLoaderOptions, to a
 * DataLoaderRegistryWrapper that builds the DataLoaders on demand.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.loader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dataloader.BatchLoader;
import org.dataloader.BatchLoaderContextProvider;
import org.dataloader.DataLoaderOptions;
import org.dataloader.MappedBatchLoader;
import org.dataloader.MappedBatchLoaderWithContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * Makes the per-request registry of data loaders from the loader beans. Beans are keyed by their
 * own class (the class behind a Spring proxy), the class the resolvers ask for.
 */
@Component
public class DataLoaderRegistryFactory {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public DataLoaderRegistryWrapper createRegistry(
            final List<BatchLoader> batchLoaders,
            final List<MappedBatchLoader> mappedBatchLoaders,
            final List<MappedBatchLoaderWithContext> mappedBatchLoaderWithContexts,
            final BatchLoaderContextProvider batchLoaderContextProvider) {
        // Every DataLoader of the registry shares these options, so all batch calls get their
        // context from batchLoaderContextProvider.
        final DataLoaderOptions options = DataLoaderOptions.newOptions()
                .setBatchLoaderContextProvider(batchLoaderContextProvider);
        // The raw casts only widen the element types to fit the wildcard maps the wrapper takes.
        return new DataLoaderRegistryWrapper(
                byClass((List) batchLoaders),
                byClass((List) mappedBatchLoaders),
                byClass((List) mappedBatchLoaderWithContexts),
                options);
    }

    private static <L> Map<Class<?>, L> byClass(final List<L> loaders) {
        final Map<Class<?>, L> map = new HashMap<>();
        // A null list gives an empty map. If two beans have the same user class, the one put last
        // is kept.
        if (loaders != null) {
            loaders.forEach(loader -> map.put(ClassUtils.getUserClass(loader), loader));
        }
        return map;
    }
}
