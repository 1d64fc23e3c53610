/*
 * Finds a prontuário's citizen by joining the citizen table on the prontuário's cidadaoId column.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

/**
 * Null comes when no prontuário has the id or its cidadaoId matches no citizen.
 */
@Repository
class CidadaoByProntuarioIdQuery(private val dao: DAO) {

    /**
     * The citizen that owns the prontuário, or null.
     */
    fun execute(prontuarioId: Long): Cidadao? = dao.queryFactory()
        .select(cidadao).from(prontuario)
        .join(cidadao).on(cidadao.id.eq(prontuario.cidadaoId))
        .where(prontuario.id.eq(prontuarioId))
        .fetchFirst()
}
