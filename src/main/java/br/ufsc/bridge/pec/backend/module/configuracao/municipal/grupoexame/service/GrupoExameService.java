/*
 * Entry point for GrupoExame operations, handing each call to one injected command object. Reads
 * (a paged listing per municipality, loading one record, and procedures grouped by group id) pass
 * straight through. Save and remove run in a transaction and also write an audit entry through
 * GrupoExameAuditor: after saving, using the saved id, and before removing.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.service;

import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameAuditor;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameInputSave;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExamePagingQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameRemove;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.ProcedimentoByGrupoExameQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.model.GrupoExameDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.model.GrupoExameQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.grupoexame.model.GrupoExameInput;
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor
public class GrupoExameService {

    private final GrupoExamePagingQuery pagingQuery;

    private final GrupoExameQuery query;

    private final ProcedimentoByGrupoExameQuery procedimentoByGrupoExameQuery;

    private final GrupoExameRemove remove;

    private final GrupoExameInputSave save;

    private final GrupoExameAuditor auditor;

    public Page<GrupoExameDto> getPage(GrupoExameQueryInput input, Long municipioId) {
        return pagingQuery.getPage(input, municipioId);
    }

    /**
     * Fetches procedures for many groups in one call and returns them keyed by group id.
     */
    public Map<Long,List<ProcedimentoDto>> getProcedimentoByGrupoExame(Set<Long> grupoExameIds){
        return procedimentoByGrupoExameQuery.execute(grupoExameIds);
    }

    public GrupoExameDto load(Long id) {
        return query.execute(id);
    }

    @Transactional
    public GrupoExameDto save(GrupoExameInput input, Long municipioId) {
        GrupoExameDto grupoExameDto = save.execute(input, municipioId);
        // A null input id marks a new record and is audited as CREATE, while a present id is
        // audited as UPDATE. The id is read from the returned DTO because a new record has none in
        // the input.
        auditor.audit(grupoExameDto.getId(), input.getId() != null ? AuditoriaTipoAcao.UPDATE : AuditoriaTipoAcao.CREATE);
        return grupoExameDto;
    }

    @Transactional
    public Long remove(Long id) {
        // The audit entry is written before the delete runs, inside the same transaction.
        auditor.audit(id, AuditoriaTipoAcao.REMOVE);
        return remove.execute(id);
    }

}
