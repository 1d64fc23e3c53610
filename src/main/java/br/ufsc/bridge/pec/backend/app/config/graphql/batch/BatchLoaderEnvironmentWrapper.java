/*
 * Wraps a dataloader BatchLoaderEnvironment, handing its shared context back typed as BatchContext
 * and passing its per-key context map through unchanged.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.batch;

import java.util.Map;

import org.dataloader.BatchLoaderEnvironment;

public class BatchLoaderEnvironmentWrapper {

    private final BatchLoaderEnvironment env;

    public BatchContext getContext() {
        return env.getContext();
    }

    public Map<Object, Object> getKeyContexts() {
        return env.getKeyContexts();
    }

    public BatchLoaderEnvironmentWrapper(final BatchLoaderEnvironment env) {
        this.env = env;
    }
}
