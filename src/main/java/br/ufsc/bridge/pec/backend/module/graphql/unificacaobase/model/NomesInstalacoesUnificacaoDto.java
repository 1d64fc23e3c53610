/*
 * Pairs nomeInstalacaoCentral with a list nomesInstalacoesUnificadas; Lombok adds getters, setters
 * and a constructor taking both in that order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class NomesInstalacoesUnificacaoDto {
  private String nomeInstalacaoCentral;
  private List<String> nomesInstalacoesUnificadas;
}
