/*
 * Serves the scheduling queries of the GraphQL API: each public method maps to a query field and
 * first checks the caller, through the AuthContext built from the DataFetchingEnvironment, against
 * a set of resources before it reads anything. Once that check passes, the method hands the input
 * to AgendaService or MesAgendaService and returns the result unchanged, or wraps it in a payload.
 * The paged queries, agendados and localAtendimento, pair the page content with a PageInfo built
 * from the same Page. Apart from the collaborators passed to the constructor, no state is kept
 * between calls.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoMesmoProfissionalDataFuturaDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.HorarioAgendaDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.MesAgendaDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.NomesProfissionaisAgendamentosConflitantesDto;
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService;
import br.ufsc.bridge.pec.backend.module.agenda.service.MesAgendaService;
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendadosQueryInputValidator;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosPayload;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendamentoConflitanteInput;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.HorariosAgendaQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.LocalAtendimentoPayload;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.LocalAtendimentoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.MesAgendaQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; as a GraphQLQueryResolver, its public methods are matched by name
 * to fields of the Query type.
 */
@Component
public class AgendadoQueryResolver implements GraphQLQueryResolver {

    /**
     * Backs every query here except mesAgenda, which goes to mesAgendaService instead.
     */
    private final AgendaService service;
    private final MesAgendaService mesAgendaService;
    private final AgendadosQueryInputValidator agendadosQueryInputValidator;

    /**
     * The access check comes before validation, so a caller without access fails before the input
     * is inspected. This query accepts the widest set of resources here, the only one that
     * includes visualizarProntuario.
     */
    public AgendadosPayload agendados(AgendadosQueryInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.visualizarProntuario,
                Resources.listaAtendimento.cadastrar,
                Resources.agenda,
                Resources.atencaoDomiciliar.agendaAD);
        // Validation runs only in this query and before the service call, so an invalid filter
        // never reaches getAgendamentos.
        agendadosQueryInputValidator.validate(input).throwIfInvalid();
        Page<Agendado> page = service.getAgendamentos(input);
        // PageInfo is taken from the same Page as the content, so the paging data always describes
        // the returned rows.
        return new AgendadosPayload(
                page.getContent(),
                new PageInfo(page));
    }

    public List<HorarioAgendaDto> horariosAgenda(HorariosAgendaQueryInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.listaAtendimento.cadastrar,
                Resources.agenda,
                Resources.atencaoDomiciliar.agendaAD);
        return service.getHorariosAgenda(input);
    }

    /**
     * Accepts only the two agenda resources, and passes lotação id, month and year as separate
     * arguments rather than the input object.
     */
    public MesAgendaDto mesAgenda(MesAgendaQueryInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.agenda,
                Resources.atencaoDomiciliar.agendaAD);
        return mesAgendaService.getStatusDiasMesAgendaByLotacaoId(
            input.getLotacaoId(), input.getMes(), input.getAno());
    }

    /**
     * Loads a single Agendado by id through the service, not through AgendadoByIdLoader, so each
     * call is a separate read.
     */
    public Agendado agendado(Long id, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.listaAtendimento.cadastrar,
                Resources.agenda,
                Resources.atencaoDomiciliar.agendaAD);
        return service.load(id);
    }

    public LocalAtendimentoPayload localAtendimento(LocalAtendimentoQueryInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
                Resources.agenda,
                Resources.atencaoDomiciliar.agendaAD,
                Resources.listaAtendimento.cadastrar);
        // Same payload shape as agendados, but without an input validator.
        Page<CdsLocalAtendimento> page = service.getLocalAtendimentoPage(input);
        return new LocalAtendimentoPayload(
                page.getContent(),
                new PageInfo(page));
    }

    /**
     * Takes the same input type as possuiAgendamentoMesmoProfissionalDataFutura, and both are
     * limited to the two agenda resources.
     */
    public List<NomesProfissionaisAgendamentosConflitantesDto> nomesOutrosProfissionaisAgendamentosConflitantes(AgendamentoConflitanteInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
            Resources.agenda,
            Resources.atencaoDomiciliar.agendaAD);
        return  service.getNomesProfissionaisAgendamentoConflitante(input);
    }

    public List<AgendamentoMesmoProfissionalDataFuturaDto> possuiAgendamentoMesmoProfissionalDataFutura(AgendamentoConflitanteInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(
            Resources.agenda,
            Resources.atencaoDomiciliar.agendaAD);
        return service.possuiAgendamentoMesmoProfissionalDataFutura(input);
    }

    /**
     * Constructor injection fills the three final fields, so a resolver never exists without its
     * collaborators.
     */
    public AgendadoQueryResolver(
        final AgendaService service,
        final MesAgendaService mesAgendaService,
        final AgendadosQueryInputValidator agendadosQueryInputValidator) {
        this.service = service;
        this.mesAgendaService = mesAgendaService;
        this.agendadosQueryInputValidator = agendadosQueryInputValidator;
    }
}
