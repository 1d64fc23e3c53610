/*
 * GraphQL query that returns the currently configured time for generating lotes of processing
 * fichas, read straight from the service. Unlike the matching mutation, it performs no access
 * check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.geracaolotesfichas;

import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.service.GeracaoLotesProcFichasService;

import graphql.kickstart.tools.GraphQLQueryResolver;

import java.time.LocalTime;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class GeracaoLotesProcFichasQueryResolver implements GraphQLQueryResolver {

  private final GeracaoLotesProcFichasService service;

  public LocalTime loadHorarioGeracaoLotesProcessamentoFichas() {
    return service.loadHorario();
  }

}
