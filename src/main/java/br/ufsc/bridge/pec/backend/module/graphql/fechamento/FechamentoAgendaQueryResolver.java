/*
 * Serves the two read queries for agenda closures: a paged listing and the closure for a single
 * day. Each query checks access through the auth context before calling the service. The listing
 * requires the close-agenda permission. The day lookup checks against the attendance-list, agenda
 * and home-care agenda resources instead.
 */
package br.ufsc.bridge.pec.backend.module.graphql.fechamento;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaDiaQueryInput;
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaQueryInput;
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaQueryPayload;
import br.ufsc.bridge.pec.backend.module.fechamento.service.FechamentoAgendaService;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class FechamentoAgendaQueryResolver implements GraphQLQueryResolver {

  private final FechamentoAgendaService service;

  public FechamentoAgendaQueryPayload fechamentos(FechamentoAgendaQueryInput input, DataFetchingEnvironment env) {
    AuthContext.from(env).checkAccess(Resources.profissionais.acessos.fecharAgenda);
    final var fechamentos = service.getPage(input);
    // The payload pairs the page's items with a PageInfo derived from the same Page.
    return new FechamentoAgendaQueryPayload(fechamentos.getContent(), new PageInfo(fechamentos));
  }

  public FechamentoAgenda fechamentoDia(FechamentoAgendaDiaQueryInput input, DataFetchingEnvironment env) {
    // The day lookup is not gated by the close-agenda permission that the listing above requires.
    AuthContext.from(env).checkAccess(Resources.listaAtendimento.cadastrar, Resources.agenda, Resources.atencaoDomiciliar.agendaAD);
    return service.getFechamentoDia(input);
  }
}
