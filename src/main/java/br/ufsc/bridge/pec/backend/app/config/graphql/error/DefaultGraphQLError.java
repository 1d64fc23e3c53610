/*
 * Adapts any exception to a GraphQL error. The message is the exception's message, no source
 * locations are given, and the type is the exception's simple class name wrapped in
 * ClassNameErrorType.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.error;

import graphql.ErrorClassification;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.Collections;
import java.util.List;

public class DefaultGraphQLError implements GraphQLError {

    private static final long serialVersionUID = -6099419644620443829L;

    private Exception cause;

    public DefaultGraphQLError(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String getMessage() {
        // Can be null when the exception has no message.
        return cause.getMessage();
    }

    @Override
    public List<SourceLocation> getLocations() {
        return Collections.emptyList();
    }

    @Override
    public ErrorClassification getErrorType() {
        return new ClassNameErrorType(cause.getClass().getSimpleName());
    }

}
