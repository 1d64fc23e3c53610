/*
 * Handles the GraphQL mutations that save and delete agenda closures. Each operation first works
 * out which health unit is involved. It then checks that the caller holds the close-agenda
 * permission for that unit or for all units. Only after that check does it change data through the
 * service, passing the authenticated principal. Saving also validates the input and stops before
 * persisting when the input is invalid.
 */
package br.ufsc.bridge.pec.backend.module.graphql.fechamento;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaInput;
import br.ufsc.bridge.pec.backend.module.fechamento.service.FechamentoAgendaService;
import br.ufsc.bridge.pec.backend.module.fechamento.validator.FechamentoAgendaInputValidator;
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.UnidadeSaudeIdByAtorPapelIdQuery;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class FechamentoAgendaMutationResolver implements GraphQLMutationResolver {

  private final FechamentoAgendaService fechamentoAgendaService;
  private final FechamentoAgendaInputValidator inputValidator;
  private final UnidadeSaudeIdByAtorPapelIdQuery unidadeSaudeIdByAtorPapelIdQuery;

  public FechamentoAgenda salvarFechamento(FechamentoAgendaInput input, DataFetchingEnvironment env) {
    // The unit comes from the lotação id in the input, so access is checked against the unit the
    // closure is being created for.
    final var unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(input.getIdLotacao());
    AuthContext.from(env).checkAccessByRecursoAndUnidadeOrTodasUnidades(
      Resources.profissionais.acessos.fecharAgenda,
      unidadeSaudeId,
      Resources.profissionais.acessos.fecharAgenda.todasUnidades);
    this.inputValidator.validate(input).throwIfInvalid();
    return fechamentoAgendaService.save(input, AuthContext.from(env).getPrincipal());
  }

  public Long excluirFechamento(Long id, DataFetchingEnvironment env) {
    // For deletion the unit is looked up from the stored closure, since the request supplies only
    // the closure's id.
    final var unidadeSaudeId = fechamentoAgendaService.unidadeSaudeIdByFechamentoId(id);
    AuthContext.from(env).checkAccessByRecursoAndUnidadeOrTodasUnidades(
      Resources.profissionais.acessos.fecharAgenda,
      unidadeSaudeId,
      Resources.profissionais.acessos.fecharAgenda.todasUnidades);
    fechamentoAgendaService.remove(id, AuthContext.from(env).getPrincipal());
    // The id that was passed in is echoed back so the client can tell which closure was removed.
    return id;
  }
}
