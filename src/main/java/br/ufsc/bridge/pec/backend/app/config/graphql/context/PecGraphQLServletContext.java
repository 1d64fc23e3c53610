/*
 * Servlet-aware GraphQL context: it keeps the user and typed loader lookup of PecGraphQLContext
 * while satisfying GraphQLServletContext. It does so by delegating request, response, multipart
 * parts, registry and context map to a kickstart DefaultGraphQLServletContext built in the
 * constructor. The parent and the inner context are given the same registry wrapper, so loaders
 * fetched either way come from one registry.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.context;

import br.ufsc.bridge.pec.backend.app.config.graphql.loader.DataLoaderRegistryWrapper;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;

import graphql.kickstart.servlet.context.DefaultGraphQLServletContext;
import graphql.kickstart.servlet.context.GraphQLServletContext;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.dataloader.DataLoaderRegistry;

public class PecGraphQLServletContext
        extends PecGraphQLContext
        implements GraphQLServletContext {

    private final DefaultGraphQLServletContext innerContext;

    public PecGraphQLServletContext(DataLoaderRegistryWrapper dataLoaderRegistryWrapper, UserPrincipal userPrincipal, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        super(dataLoaderRegistryWrapper, userPrincipal);
        // Built once per context from the same registry wrapper, request and response given to the
        // parent, so the delegating getters below reflect this request.
        this.innerContext = DefaultGraphQLServletContext
                .createServletContext(dataLoaderRegistryWrapper)
                .with(httpServletRequest)
                .with(httpServletResponse)
                .build();
    }

    /**
     * Casts the environment context, throwing ClassCastException when that context is not a
     * PecGraphQLServletContext.
     */
    public static PecGraphQLServletContext get(DataFetchingEnvironment env) {
        return (PecGraphQLServletContext) env.getContext();
    }

    @Override
    public List<Part> getFileParts() {
        return innerContext.getFileParts();
    }

    @Override
    public Map<String, List<Part>> getParts() {
        return innerContext.getParts();
    }

    @Override
    public HttpServletRequest getHttpServletRequest() {
        return innerContext.getHttpServletRequest();
    }

    @Override
    public HttpServletResponse getHttpServletResponse() {
        return innerContext.getHttpServletResponse();
    }

    @Override
    public DataLoaderRegistry getDataLoaderRegistry() {
        return this.innerContext.getDataLoaderRegistry();
    }

    @Override
    public Map<Object, Object> getMapOfContext() {
        return this.innerContext.getMapOfContext();
    }
}
