/*
 * Handles the GraphQL mutations for home-care configuration: saving the appointment duration,
 * saving the two kinds of team relation, and removing a relation. Every mutation first checks the
 * configurarAtencaoDomiciliar permission. Where a validator exists it runs next, and the service
 * is called last, so a denied check or invalid input throws before anything is saved. The
 * municipality id always comes from the caller's access, never from the input, so each save
 * belongs to the caller's own municipality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.service.ConfiguracoesAtencaoDomService;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.validator.ConfigAtendimentoDomDuracaoValidator;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.validator.ConfigAtendimentoDomInputApoioValidator;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.validator.ConfigAtendimentoDomInputPodeAtenderValidator;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class ConfiguracoesAtencaoDomMutationResolver implements GraphQLMutationResolver {

    private final ConfiguracoesAtencaoDomService service;
    private final ConfigAtendimentoDomInputApoioValidator apoioValidator;
    private final ConfigAtendimentoDomInputPodeAtenderValidator podeAtenderValidator;
    private final ConfigAtendimentoDomDuracaoValidator duracaoConsultaValidator;

    public DuracaoAgendamentoAtencaoDomDto salvarDuracaoAgendamentoAtencaoDom(
            final DuracaoAgendamentoAtencaoDomInput input, final DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        // The duration validator needs only the input, so it runs before the municipality is read;
        // throwIfInvalid stops the save on any error.
        duracaoConsultaValidator.validate(input).throwIfInvalid();
        final Long localidadeId = AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId();
        return service.saveDuracaoAgendamentoAtencaoDom(input, localidadeId);
    }

    public ConfiguracoesAtendimentosDomiciliares salvarConfigAtendimentoDomTipoApoio(
            ConfigAtendimentoDomInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        final Long localidadeId = AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId();
        // The municipality is read first because the apoio validator takes it along with the
        // input, so its checks can depend on the caller's municipality.
        apoioValidator.validate(input, localidadeId).throwIfInvalid();
        return service.saveConfiguracoesAtendimentosDom(input, localidadeId,
                TipoConfiguracoesAtendimentosDomiciliares.APOIO);
    }

    /**
     * Mirrors the APOIO save, but it checks the input with the pode-atender validator and stores
     * the relation as VISUALIZACAO.
     */
    public ConfiguracoesAtendimentosDomiciliares salvarConfigAtendimentoDomTipoPodeAtender(ConfigAtendimentoDomInput input,
                                                                                           DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        final Long localidadeId = AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId();
        podeAtenderValidator.validate(input, localidadeId).throwIfInvalid();
        return service.saveConfiguracoesAtendimentosDom(input, localidadeId,
                TipoConfiguracoesAtendimentosDomiciliares.VISUALIZACAO);
    }

    /**
     * Returns the same id it was given once the service removal finishes without throwing, so the
     * client can tell which relation was removed.
     */
    public Long excluirConfigAtendimentoDom(Long idConfig, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        service.remove(idConfig);
        return idConfig;
    }

}
