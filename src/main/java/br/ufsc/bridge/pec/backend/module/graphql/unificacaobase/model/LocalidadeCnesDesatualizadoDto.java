/*
 * Pairs two strings, instalacaoCentral and instalacaoLocal; Lombok adds an empty constructor and
 * one taking both in declared order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LocalidadeCnesDesatualizadoDto {
  private String instalacaoCentral;
  private String instalacaoLocal;
}
