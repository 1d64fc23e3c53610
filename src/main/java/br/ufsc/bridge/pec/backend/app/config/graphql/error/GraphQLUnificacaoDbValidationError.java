/*
 * Turns a UnificacaoCadastroDbValidationException into a GraphQL error. Its message and citizen
 * error list are read once from the exception at construction, and the type is always the
 * exception's simple class name. The list is exposed under the unificacaoCadastroError extension
 * key.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.error;

import br.ufsc.bridge.pec.backend.module.unificacaocadastro.exception.UnificacaoCadastroDbValidationException;
import br.ufsc.bridge.pec.backend.module.unificacaocadastro.exception.UnificacaoCidadaoErrorObject;

import graphql.ErrorClassification;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphQLUnificacaoDbValidationError implements GraphQLError {

    private static final long serialVersionUID = -7607619828368147312L;
    private final List<UnificacaoCidadaoErrorObject> cidadaoErrorList;
    private final String errorMessage;


    public GraphQLUnificacaoDbValidationError(UnificacaoCadastroDbValidationException exception) {
        this.cidadaoErrorList = exception.getCidadaoErrorList();
        this.errorMessage = exception.getMessage();
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public List<SourceLocation> getLocations() {
        // A new empty list on each call, so no locations are reported.
        return new ArrayList<>();
    }

    @Override
    public ErrorClassification getErrorType() {
        return new ClassNameErrorType(UnificacaoCadastroDbValidationException.class.getSimpleName());
    }

    @Override
    public Map<String, Object> getExtensions() {
        // A null list yields null extensions, while an empty list still gives a map with an empty
        // entry.
        if (cidadaoErrorList == null) {
            return null;
        }
        Map<String, Object> extensions = new HashMap<>();
        extensions.put("unificacaoCadastroError", cidadaoErrorList);
        return extensions;
    }
}
