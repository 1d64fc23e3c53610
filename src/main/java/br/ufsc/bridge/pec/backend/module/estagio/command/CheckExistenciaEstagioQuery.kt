/*
 * Answers one existence check for an estágio by turning the first matching id into a boolean.
 */
package br.ufsc.bridge.pec.backend.module.estagio.command

import br.ufsc.bridge.pec.backend.module.estagio.model.EstagioCreateInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import org.springframework.stereotype.Repository

/**
 * Querydsl's where skips null predicates. For a non-technical estágio, the CBO is therefore not
 * compared, and any estágio of that professional, unit and supervisor counts.
 */
@Repository
class CheckExistenciaEstagioQuery(private val dao: DAO) {

    /**
     * Whether the professional already has an estágio at this unit under this supervisor (and, for a technical level
     * one, in this formação, its CBO).
     */
    fun execute(input: EstagioCreateInput): Boolean =
        dao.queryFactory().select(estagio.id).from(estagio)
            .where(
                estagio.profissional().id.eq(input.profissionalId),
                estagio.unidadeSaude().id.eq(input.unidadeSaudeId),
                estagio.lotacaoSupervisora().id.eq(input.lotacaoSupervisoraId),
                if (input.nivelTecnico) estagio.cbo().id.eq(input.cboId) else null,
            )
            .fetchFirst() != null
}
