/*
 * Mutable result holder with Lombok-generated accessors. Both fields start out null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.model;

import br.ufsc.bridge.pec.model.transmissao.Node;

import lombok.Data;

/**
 * The outcome of a connection test: the link with its stored test result, and the description of
 * the state the test reached.
 */
@Data
public class ResultadoTesteConexao {
    private Node link;
    private String validationDescription;
}
