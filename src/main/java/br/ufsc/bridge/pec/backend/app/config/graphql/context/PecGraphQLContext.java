/*
 * Holds per-request GraphQL state: the authenticated user and the registry of data loaders.
 * Resolvers reach it through get, then ask for a loader by its loader class. The three lookup
 * methods differ only in which loader kind the class must implement and which registry lookup they
 * forward to.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.context;

import br.ufsc.bridge.pec.backend.app.config.graphql.loader.DataLoaderRegistryWrapper;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;

import graphql.kickstart.execution.context.DefaultGraphQLContext;
import graphql.schema.DataFetchingEnvironment;

import org.dataloader.BatchLoader;
import org.dataloader.DataLoader;
import org.dataloader.MappedBatchLoader;
import org.dataloader.MappedBatchLoaderWithContext;

public class PecGraphQLContext
        extends DefaultGraphQLContext {

    private final UserPrincipal userPrincipal;
    private final DataLoaderRegistryWrapper dataLoaderRegistryWrapper;

    public PecGraphQLContext(DataLoaderRegistryWrapper dataLoaderRegistryWrapper,
            UserPrincipal userPrincipal) {
        // The wrapper is passed to the base class as its DataLoaderRegistry, so the same instance
        // is both the library's registry and the typed lookup used here.
        super(dataLoaderRegistryWrapper);
        this.dataLoaderRegistryWrapper = dataLoaderRegistryWrapper;
        this.userPrincipal = userPrincipal;
    }

    /**
     * Unchecked: the environment's context must be a PecGraphQLContext, otherwise the generic
     * return throws ClassCastException at the caller.
     */
    public static PecGraphQLContext get(DataFetchingEnvironment env) {
        return env.getContext();
    }

    public <K, V> DataLoader<K, V> batchLoader(Class<? extends BatchLoader<K, V>> clazz) {
        return this.getDataLoaderRegistryWrapper().getBatchDataLoader(clazz);
    }

    public <K, V> DataLoader<K, V> mappedLoader(Class<? extends MappedBatchLoader<K, V>> clazz) {
        return this.getDataLoaderRegistryWrapper().getMappedDataLoader(clazz);
    }

    public <K, V> DataLoader<K, V> mappedLoaderWithContext(Class<? extends MappedBatchLoaderWithContext<K, V>> clazz) {
        return this.getDataLoaderRegistryWrapper().getMappedDataLoaderWithContext(clazz);
    }

    public UserPrincipal getUserPrincipal() {
        return userPrincipal;
    }

    public DataLoaderRegistryWrapper getDataLoaderRegistryWrapper() {
        return dataLoaderRegistryWrapper;
    }
}
