/*
 * Error classification holding one string that toSpecification returns unchanged for every error
 * it is given.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.error;

import graphql.ErrorClassification;
import graphql.GraphQLError;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class ClassNameErrorType implements ErrorClassification {

    private final String classification;

    @Override
    public Object toSpecification(GraphQLError error) {
        return classification;
    }
}
