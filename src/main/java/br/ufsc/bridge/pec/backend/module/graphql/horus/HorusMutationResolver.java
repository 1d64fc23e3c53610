/*
 * Exposes GraphQL mutations that add, change the default of, or remove a Horus consult unit linked
 * to a health unit. Each mutation follows the same order: it builds the auth context from the
 * request, checks access to the Horus connection resource for the given unit, validates the input,
 * and then calls the service. It returns the updated UnidadeSaude. Access is checked before
 * validation, so a caller without permission gets the access error and never sees validation
 * messages.
 */
package br.ufsc.bridge.pec.backend.module.graphql.horus;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.graphql.horus.model.UnidadeConsultaHorusIds;
import br.ufsc.bridge.pec.backend.module.horus.service.HorusService;
import br.ufsc.bridge.pec.backend.module.horus.validator.HorusUnidadeCreateInputValidator;
import br.ufsc.bridge.pec.backend.module.horus.validator.HorusUnidadeInputValidator;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;
import lombok.val;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class HorusMutationResolver implements GraphQLMutationResolver {

  private final HorusService service;

  private final HorusUnidadeCreateInputValidator horusUnidadeCreateInputValidator;

  private final HorusUnidadeInputValidator horusUnidadeInputValidator;

  public UnidadeSaude adicionarUnidadeConsultaHorus(
      UnidadeConsultaHorusIds input, DataFetchingEnvironment env) {
    val authContext = AuthContext.from(env);

    // Passes the health unit id from the input together with the all-units variant of the
    // resource, so access is checked against this unit or the broader permission.
    authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
        Resources.unidadesSaude.conexaoHorus,
        input.getUnidadeSaudeId(),
        Resources.unidadesSaude.conexaoHorus.todasUnidades);

    // Creation has its own validator, while alter and remove share a different one. throwIfInvalid
    // stops the call before the service is reached.
    horusUnidadeCreateInputValidator.validate(input).throwIfInvalid();

    // The first argument is the system's health unit id and the second is the Horus unit id, in
    // that order.
    return service.adicionaUnidade(input.getUnidadeSaudeId(), input.getUnidadeConsultaId());
  }

  public UnidadeSaude alterarUnidadePadraoHorus(
      UnidadeConsultaHorusIds input, DataFetchingEnvironment env) {
    val authContext = AuthContext.from(env);

    authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
        Resources.unidadesSaude.conexaoHorus,
        input.getUnidadeSaudeId(),
        Resources.unidadesSaude.conexaoHorus.todasUnidades);

    horusUnidadeInputValidator.validate(input).throwIfInvalid();

    return service.alterarPadrao(input.getUnidadeSaudeId(), input.getUnidadeConsultaId());
  }

  public UnidadeSaude removerUnidadeConsultaHorus(
      UnidadeConsultaHorusIds input, DataFetchingEnvironment env) {
    val authContext = AuthContext.from(env);

    authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
        Resources.unidadesSaude.conexaoHorus,
        input.getUnidadeSaudeId(),
        Resources.unidadesSaude.conexaoHorus.todasUnidades);

    horusUnidadeInputValidator.validate(input).throwIfInvalid();

    return service.removeUnidade(input.getUnidadeSaudeId(), input.getUnidadeConsultaId());
  }
}
