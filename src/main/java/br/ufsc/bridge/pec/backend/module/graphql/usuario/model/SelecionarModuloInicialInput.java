/*
 * GraphQL input carrying the chosen initial module as a string, with Lombok-generated accessors.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.model;

import lombok.Data;

@Data
public class SelecionarModuloInicialInput {

  private String moduloInicial;
}
