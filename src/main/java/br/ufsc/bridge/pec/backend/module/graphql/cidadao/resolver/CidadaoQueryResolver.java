/*
 * Exposes GraphQL queries that list, search, load and check citizen records. Most methods check
 * the caller's access through the AuthContext from the DataFetchingEnvironment, then delegate to
 * CidadaoService or CidadaoFciService and return what it gives. Paged listing wraps the service
 * page in CidadaosPayload, and the combo queries return lists of CidadaoBasicoDto. cpfJaCadastrado
 * and cnsJaCadastrado take no environment and perform no access check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.resolver;

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoUnificacoesDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.FiltroDocumentosCidadaoInput;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoFciService;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoPossuiAgendamentoFuturoQueryInputDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoPresenteOutroAtendimentoNaListaQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosPayload;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.ContatoCidadaoDto;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class CidadaoQueryResolver implements GraphQLQueryResolver {

    private final CidadaoService service;
    private final CidadaoFciService cidadaoFciService;

    private final Flags flags;

    public CidadaosPayload cidadaos(CidadaosQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.gestaoCadastro.cidadao,
                Resources.listaAtendimento.cadastrar,
                Resources.atencaoDomiciliar.listaAD);

        // The test is only that the filter is non-null, so a filter with cidadaoAldeado set to
        // false also triggers this check. This differs from salvarCidadao, which requires TRUE.
        if (flags.isEnabled(FlagPath.SAUDE_INDIGENA) && filter.getCidadaoAldeado() != null) {
            AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado);
        }

        final var page = service.getPage(filter);
        // PageInfo is built from the same page object whose content is returned, so the paging
        // metadata always matches the items.
        return new CidadaosPayload(page.getContent(), new PageInfo(page));
    }

    public List<CidadaoBasicoDto> cidadaosCombo(CidadaosQueryInput filter, boolean atencaoDomiciliar, long equipeResponsavelId, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.gestaoCadastro.cidadao,
                Resources.listaAtendimento.cadastrar,
                Resources.agenda.agendar,
                Resources.atencaoDomiciliar.agendaAD.agendar,
                Resources.atencaoDomiciliar.agendaAD.agendaAdMunicipio.agendar);

        // equipeResponsavelId is used only on the atencaoDomiciliar branch and is ignored when the
        // flag is false.
        return atencaoDomiciliar
                ? service.getComboAdItems(filter, equipeResponsavelId)
                : service.getComboItems(filter);
    }

    /**
     * The CPF, CNS, nome and data de nascimento combos all share this permission and the same
     * service method. Which property is searched depends on what the filter carries, not on which
     * query was called.
     */
    public List<CidadaoBasicoDto> cidadaosComboByCpf(CidadaosQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.listaAtendimento.cadastrar);

        return service.getComboItemsByPropriedade(filter);
    }

    public List<CidadaoBasicoDto> cidadaosComboByCns(CidadaosQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.listaAtendimento.cadastrar);

        return service.getComboItemsByPropriedade(filter);
    }

    public List<CidadaoBasicoDto> cidadaosComboByNome(CidadaosQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.listaAtendimento.cadastrar);

        return service.getComboItemsByPropriedade(filter);
    }

    public List<CidadaoBasicoDto> cidadaosComboByDataNascimento(CidadaosQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.listaAtendimento.cadastrar);

        return service.getComboItemsByPropriedade(filter);
    }

    public Cidadao cidadao(Long id, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.gestaoCadastro.cidadao,
                Resources.listaAtendimento.gerarDeclaracaoNaoComparecimento,
                Resources.listaAtendimento.cadastrar,
                Resources.visualizarProntuario);

        // The principal is passed along with the id, so the service can use the caller's identity
        // when it loads the record.
        return service.getCidadao(id, AuthContext.from(env).getPrincipal());
    }

    public List<CidadaoUnificacoesDto> unificacoesCidadao(Long idCidadao, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao);
        return service.getUnificacoesCidadao(idCidadao);
    }

    public Boolean hasAgendamentoFuturo(CidadaoPossuiAgendamentoFuturoQueryInputDto input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao);
        return service.hasAgendamentoFuturo(input);
    }

    public ContatoCidadaoDto contatoCidadao(Long id, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao);
        return service.getContatoCidadao(id);
    }

    /**
     * The unit id comes from the principal's current acesso, which scopes the check to the
     * caller's own health unit. The caller's input cannot choose the unit.
     */
    public boolean presenteOutroAtendimentoNaLista(CidadaoPresenteOutroAtendimentoNaListaQueryInput input, DataFetchingEnvironment env) {
        final AuthContext authContext = AuthContext.from(env);

        AuthContext.from(env).checkAccess(Resources.listaAtendimento.cadastrar);

        return service.presenteOutroAtendimentoNaLista(
                input.getCidadaoId(),
                input.getAtendimentoIdDesconsiderar(),
                authContext.getPrincipal().getAcesso().getUnidadeSaudeId()
        );
    }

    /**
     * A null, empty or whitespace-only CPF returns false without calling the service, because &&
     * short-circuits. The second argument is always null here.
     */
    public boolean cpfJaCadastrado(String cpf) {
        return StringUtils.isNotBlank(cpf) && service.isCpfJaCadastrado(cpf, null);
    }

    /**
     * The same short-circuit as cpfJaCadastrado applies to a blank CNS, and this method likewise
     * has no access check.
     */
    public boolean cnsJaCadastrado(String cns) {
        return StringUtils.isNotBlank(cns) && service.isCnsJaCadastrado(cns, null);
    }

    /**
     * The lookup by CPF, CNS, DNV or NIS goes through CidadaoFciService, not CidadaoService, under
     * the gestaoCadastro.cidadao permission.
     */
    public List<Cidadao> cidadaosByDocumentos(FiltroDocumentosCidadaoInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao);

        return cidadaoFciService.loadCidadaosByCpfCnsDnvNis(filter);
    }
}
