/*
 * Acts as a facade over the procedure-related query and delete commands, and holds no logic of its
 * own beyond two single-item lookups and one constant-built result. Each public method passes its
 * arguments straight to one of eight injected command objects and returns what that command
 * returns. The single-item lookups wrap the key in a one-element set, reuse the batch query and
 * keep only the first row. getObrigatoriedadeParticipacao touches no command at all and builds its
 * result from SigtapConstants. No state is kept between calls, so the methods can be called in any
 * order.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.service;

import br.gov.bradebex.esus.model.res.AtendimentoProcedimento;
import br.ufsc.bridge.pec.backend.common.model.Period;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.AtendimentoProcedimentoByAtendProfIdQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.AtendimentoProcedimentoByAtendimentoProfissionalIdDelete;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.ObrigatoriedadeParticipacaoSigtapDto;
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoOdontoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoQueryInput;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentoAutomaticoQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentoByIdsQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentoEvolucaoOdontoQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentoPagingQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentosByCodigosQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentosRealizadosByProntuarioIdQuery;
import br.ufsc.bridge.pec.backend.module.procedimento.model.OrigemProcedimentoRealizadoEnum;
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto;
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoRealizadoDto;
import br.ufsc.bridge.pec.backend.module.procedimento.model.SigtapConstants;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose only constructor takes all eight collaborators, so Spring supplies them
 * through constructor injection.
 */
@Component
public class ProcedimentoService {

    /**
     * The fields are final and set only in the constructor; each one is used by exactly one group
     * of methods below.
     */
    private final ProcedimentoPagingQuery pagingQuery;
    private final ProcedimentoAutomaticoQuery procedimentoAutomaticoQuery;
    private final ProcedimentoEvolucaoOdontoQuery procedimentoEvolucaoOdontoQuery;
    private final AtendimentoProcedimentoByAtendimentoProfissionalIdDelete atendimentoProcedimentoByAtendimentoProfissionalIdDelete;
    private final ProcedimentoByIdsQuery procedimentoByIdsQuery;
    private final AtendimentoProcedimentoByAtendProfIdQuery atendimentoProcedimentoByAtendProfIdQuery;
    private final ProcedimentosByCodigosQuery procedimentosByCodigosQuery;
    private final ProcedimentosRealizadosByProntuarioIdQuery procedimentosRealizadosByProntuarioIdQuery;

    /**
     * Busca o procedimento pelo código
     * @param codigo, código do procedimento
     * @return o primeiro procedimento encontrado, ou null
     */
    public ProcedimentoDto getProcedimentoByCodigo(final String codigo) {
        // Set.of rejects null elements, so a null codigo throws NullPointerException before any
        // query runs; when the query returns several matches, which one is first depends on the
        // list order the query produces.
        return procedimentosByCodigosQuery.execute(Set.of(codigo)).stream().findFirst().orElse(null);
    }

    /**
     * The set is passed unchanged, so the size and order of the result are whatever the query
     * returns for those codes.
     */
    public List<ProcedimentoDto> getProcedimentosByCodigos(final Set<String> codigos) {
        return procedimentosByCodigosQuery.execute(codigos);
    }

    /**
     * Busca paginada de procedimentos
     * @param input, filtro da busca paginada
     * @return Page
     */
    public Page<ProcedimentoDto> getPage(final ProcedimentoQueryInput input) {
        return pagingQuery.execute(input);
    }

    /**
     * The CBO id is passed through as is; this class does no filtering or fallback of its own.
     */
    public List<ProcedimentoDto> getProcedimentosAutomaticos(final Long cboId) {
        return procedimentoAutomaticoQuery.execute(cboId);
    }

    /**
     * Paging and filtering both come from the input object and are applied entirely inside the
     * odontology query.
     */
    public Page<ProcedimentoDto> getPageProcedimentosEvolucaoOdonto(final ProcedimentoOdontoQueryInput input) {
        return procedimentoEvolucaoOdontoQuery.execute(input);
    }

    /**
     * Deletion runs at once through the command, and no count of removed rows is returned, so
     * callers cannot tell whether anything matched.
     */
    public void deleteByAtendimentoProfissionalId(final Long atendProfId) {
        atendimentoProcedimentoByAtendimentoProfissionalIdDelete.execute(atendProfId);
    }

    /**
     * Uses the same one-element-set pattern as getProcedimentoByCodigo; because id is a primitive
     * long it cannot be null, and a missing id yields null instead of an exception.
     */
    public Procedimento getProcedimentoById(long id) {
        return procedimentoByIdsQuery.execute(Set.of(id)).stream().findFirst().orElse(null);
    }

    /**
     * A batch form of getProcedimentoById that returns the raw list from the query, possibly
     * shorter than keys when some ids do not match.
     */
    public List<Procedimento> getProcedimentoByIds(Set<Long> keys) {
        return procedimentoByIdsQuery.execute(keys);
    }

    public List<AtendimentoProcedimento> getAtendimentoProcedimentosByAtendimentoProfissionalId(Long atendimentoProfissionalId) {
        return atendimentoProcedimentoByAtendProfIdQuery.execute(atendimentoProfissionalId);
    }

    /**
     * This overload gives no origin filter; the four-argument overload below adds one, and both
     * use the same query object.
     */
    public List<ProcedimentoRealizadoDto> getProcedimentosRealizados(Long prontuarioId, Period periodo, Set<String> codigosProcedimentos) {
        return procedimentosRealizadosByProntuarioIdQuery.execute(prontuarioId, periodo, codigosProcedimentos);
    }

    public List<ProcedimentoRealizadoDto> getProcedimentosRealizados(Long prontuarioId,
                                                                     Period periodo,
                                                                     Set<String> codigosProcedimentos,
                                                                     Set<OrigemProcedimentoRealizadoEnum> origens) {

        // The origens set is forwarded to the query, which is where filtering by record origin
        // takes place.
        return procedimentosRealizadosByProntuarioIdQuery.execute(prontuarioId, periodo, codigosProcedimentos, origens);
    }

    public ObrigatoriedadeParticipacaoSigtapDto getObrigatoriedadeParticipacao() {
        // The three constant groups are passed positionally as citizen, professional, and
        // professional-plus-citizen, so swapping the arguments would silently mislabel them; the
        // result never depends on the database.
        return new ObrigatoriedadeParticipacaoSigtapDto(SigtapConstants.PROCEDIMENTOS_CIDADAO,
                                                        SigtapConstants.PROCEDIMENTOS_PROFISSIONAL,
                                                        SigtapConstants.PROCEDIMENTOS_PROFISSIONAL_CIDADAO);
    }

    /**
     * Each argument is stored as given, with no null checks.
     */
    public ProcedimentoService(
            final ProcedimentoPagingQuery pagingQuery,
            final ProcedimentoAutomaticoQuery procedimentoAutomaticoQuery,
            final ProcedimentoEvolucaoOdontoQuery procedimentoEvolucaoOdontoQuery,
            final AtendimentoProcedimentoByAtendimentoProfissionalIdDelete atendimentoProcedimentoByAtendimentoProfissionalIdDelete,
            final ProcedimentoByIdsQuery procedimentoByIdsQuery,
            final AtendimentoProcedimentoByAtendProfIdQuery atendimentoProcedimentoByAtendProfIdQuery,
            final ProcedimentosByCodigosQuery procedimentosByCodigosQuery,
            final ProcedimentosRealizadosByProntuarioIdQuery procedimentosRealizadosByProntuarioIdQuery) {
        this.pagingQuery = pagingQuery;
        this.procedimentoAutomaticoQuery = procedimentoAutomaticoQuery;
        this.procedimentoEvolucaoOdontoQuery = procedimentoEvolucaoOdontoQuery;
        this.atendimentoProcedimentoByAtendimentoProfissionalIdDelete = atendimentoProcedimentoByAtendimentoProfissionalIdDelete;
        this.procedimentoByIdsQuery = procedimentoByIdsQuery;
        this.atendimentoProcedimentoByAtendProfIdQuery = atendimentoProcedimentoByAtendProfIdQuery;
        this.procedimentosByCodigosQuery = procedimentosByCodigosQuery;
        this.procedimentosRealizadosByProntuarioIdQuery = procedimentosRealizadosByProntuarioIdQuery;
    }
}
