/*
 * GraphQL mutation that changes the time at which lotes for processing fichas are generated. The
 * caller needs the configurarEnvio permission. The new time is wrapped in a form and validated,
 * then saved through the service. The old PEC's send time is refreshed afterwards, and the value
 * the service stored is returned.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.geracaolotesfichas;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model.GeracaoLotesProcFichasDto;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.service.GeracaoLotesProcFichasService;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.validator.GeracaoLotesProcFichasFormValidator;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import java.time.LocalTime;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class GeracaoLotesProcFichasMutationResolver implements GraphQLMutationResolver {

  private final GeracaoLotesProcFichasService service;
  private final GeracaoLotesProcFichasFormValidator validator;
  private final OldPecService oldPecService;

  public LocalTime alterarHorarioGeracaoLotesProcessamentoFichas(LocalTime horario, DataFetchingEnvironment env) {
    // This throws before anything is built or saved when the caller lacks permission.
    AuthContext.from(env).checkAccess(Resources.transmissao.configurarEnvio);

    GeracaoLotesProcFichasDto form = new GeracaoLotesProcFichasDto();
    form.setHorario(horario);

    // Invalid input stops here, so neither the service nor the old PEC is touched.
    validator.validate(form).throwIfInvalid();

    var horarioAlterado = service.alterarHorario(form);
    // This runs only after the service has stored the new time, so if alterarHorario throws, the
    // old PEC is not updated.
    oldPecService.alterarHorarioEnvio();

    return horarioAlterado;
  }

}
