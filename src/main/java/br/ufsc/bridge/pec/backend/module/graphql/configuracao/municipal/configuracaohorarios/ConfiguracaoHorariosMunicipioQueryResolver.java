/*
 * Answers two GraphQL queries that read a municipality's agenda hours and default appointment
 * duration. Both are scoped to the municipality of the caller's current access, and both are
 * delegated to ConfiguracaoAgendaMunicipioService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.configuracaohorarios;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.agenda.service.ConfiguracaoAgendaMunicipioService;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioDto;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoHorariosMunicipioQueryResolver  implements GraphQLQueryResolver {

    private final ConfiguracaoAgendaMunicipioService configuracaoAgendaMunicipioService;

    public ConfiguracaoAgendaMunicipalDto configuracaoHorariosMunicipio(DataFetchingEnvironment env) {

        var authContext = AuthContext.from(env);

        // Passes a wider resource list than the mutations, which pass only configurarAgendaPadrao;
        // how checkAccess combines the two resources is defined there.
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarAgendaPadrao,
                Resources.profissionais.acessos.configurarAgenda);

        // No municipality argument is accepted; the id always comes from the authenticated
        // principal.
        var municipioId = authContext.getPrincipal().getAcesso().getMunicipioId();

        return configuracaoAgendaMunicipioService.loadConfiguracaoHorariosOrDefault(municipioId);
    }

    public DuracaoAtendimentoPadraoMunicipioDto duracaoAtendimentoPadraoMunicipio(DataFetchingEnvironment env) {

        var authContext = AuthContext.from(env);

        // Uses the same two-resource check as the hours query, so both reads share one permission
        // rule.
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarAgendaPadrao, Resources.profissionais.acessos.configurarAgenda);

        var municipioId = authContext.getPrincipal().getAcesso().getMunicipioId();

        return configuracaoAgendaMunicipioService.loadDuracaoAtendimentoPadraoOrDefault(municipioId);
    }

    public ConfiguracaoHorariosMunicipioQueryResolver(final ConfiguracaoAgendaMunicipioService configuracaoAgendaMunicipioService) {
        this.configuracaoAgendaMunicipioService = configuracaoAgendaMunicipioService;
    }
}
