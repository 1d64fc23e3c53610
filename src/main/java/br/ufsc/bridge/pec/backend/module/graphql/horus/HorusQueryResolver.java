/*
 * Exposes a GraphQL query that lists the Horus consult units for an id. The caller needs access to
 * the Horus connection resource, and the result comes straight from the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.horus;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.horus.model.HorusFormDto;
import br.ufsc.bridge.pec.backend.module.horus.service.HorusService;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.val;

import org.springframework.stereotype.Component;

@Component()
@AllArgsConstructor
public class HorusQueryResolver implements GraphQLQueryResolver {

  private final HorusService service;

  public List<HorusFormDto> unidadesConsultaHorus(Long id, DataFetchingEnvironment env) {
    val authContext = AuthContext.from(env);

    // Only the resource is checked here, with no per-unit check like the mutations use.
    authContext.checkAccess(Resources.unidadesSaude.conexaoHorus);

    return service.getUnidadesConsulta(id);
  }
}
