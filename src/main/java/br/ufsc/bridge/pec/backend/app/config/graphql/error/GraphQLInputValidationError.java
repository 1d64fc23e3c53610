/*
 * Turns a ValidationException into a GraphQL error with a fixed user-facing message, typed as a
 * data fetching error. The exception's form errors go under the validationError extension key.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.error;

import br.ufsc.bridge.pec.backend.validation.exception.ValidationException;
import br.ufsc.bridge.platform.validation.form.errors.FormError;

import graphql.ErrorType;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphQLInputValidationError implements GraphQLError {

    private static final long serialVersionUID = -6099419644620443829L;

    private final FormError errors;

    public GraphQLInputValidationError(ValidationException cause) {
        this.errors = cause.getErrors();
    }

    @Override
    public String getMessage() {
        return "Existem campos preenchidos de forma incorreta.";
    }

    @Override
    public List<SourceLocation> getLocations() {
        // Returns null rather than an empty list, unlike the other errors in this package.
        return null;
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.DataFetchingException;
    }

    @Override
    public Map<String, Object> getExtensions() {
        // With no form errors the extensions are null, so the error carries no extensions.
        if (errors == null) {
            return null;
        }
        Map<String, Object> extensions = new HashMap<>();
        extensions.put("validationError", errors.getErrors());
        return extensions;
    }
}
