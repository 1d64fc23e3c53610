/*
 * Builds the per-request GraphQL context for HTTP requests. For each request it reads the
 * authenticated user from the servlet request. It then creates a fresh data loader registry from
 * the batch, mapped and mapped-with-context loader beans found in the Spring context. Finally it
 * wraps the user and registry together with the request and response. The loader lists are shared
 * across requests, while the registry and batch context are new on every build. Websocket and
 * context-free builds are rejected.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.context;

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchContext;
import br.ufsc.bridge.pec.backend.app.config.graphql.loader.DataLoaderRegistryFactory;
import br.ufsc.bridge.pec.backend.app.config.graphql.loader.DataLoaderRegistryWrapper;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;

import graphql.kickstart.execution.context.GraphQLContextBuilder;
import graphql.kickstart.execution.context.GraphQLKickstartContext;
import graphql.kickstart.servlet.context.GraphQLServletContextBuilder;

import java.security.Principal;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.websocket.Session;
import javax.websocket.server.HandshakeRequest;

import org.dataloader.BatchLoader;
import org.dataloader.BatchLoaderContextProvider;
import org.dataloader.MappedBatchLoader;
import org.dataloader.MappedBatchLoaderWithContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Component
public class PecGraphQLContextBuilder implements GraphQLContextBuilder, GraphQLServletContextBuilder {

    @Autowired
    private DataLoaderRegistryFactory registryFactory;

    /**
     * Optional: when no bean of a loader kind exists the field stays null, and that null is passed
     * to the registry factory as is.
     */
    @Autowired(required = false)
    private List<BatchLoader> batchLoaders;

    @Autowired(required = false)
    private List<MappedBatchLoader> mappedBatchLoaders;

    @Autowired(required = false)
    private List<MappedBatchLoaderWithContext> mappedBatchLoaderWithContexts;

    @Override
    public GraphQLKickstartContext build(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {

        // May be null for anonymous requests; the batch context and the servlet context then both
        // carry a null user.
        UserPrincipal userPrincipal = extractUserPrincipal(httpServletRequest.getUserPrincipal());
        // the data loaders receive a batch context carrying the authenticated user
        return new PecGraphQLServletContext(
                createRegistry(() -> new BatchContext(userPrincipal)),
                userPrincipal,
                httpServletRequest, httpServletResponse
        );
    }

    /**
     * Websocket requests get no context here; this and the no-argument build always throw
     * IllegalStateException.
     */
    @Override
    public GraphQLKickstartContext build(Session session, HandshakeRequest handshakeRequest) {
        throw new IllegalStateException("Não suportado!");
    }

    @Override
    public GraphQLKickstartContext build() {
        throw new IllegalStateException("Não suportado!");
    }

    private DataLoaderRegistryWrapper createRegistry(BatchLoaderContextProvider batchLoaderContextProvider) {
        return registryFactory.createRegistry(batchLoaders, mappedBatchLoaders, mappedBatchLoaderWithContexts, batchLoaderContextProvider);
    }

    private UserPrincipal extractUserPrincipal(Principal principal) {
        // Yields a UserPrincipal only when the servlet principal is a Spring Authentication whose
        // own principal is a UserPrincipal; a missing principal, another principal type or another
        // payload gives null.
        return Optional.ofNullable(principal).map((p) -> {
            if (p instanceof Authentication) {
                if (((Authentication) p).getPrincipal() instanceof UserPrincipal) {
                    return (UserPrincipal) ((Authentication) p).getPrincipal();
                }
            }
            return null;
        }).orElse(null);
    }

}
