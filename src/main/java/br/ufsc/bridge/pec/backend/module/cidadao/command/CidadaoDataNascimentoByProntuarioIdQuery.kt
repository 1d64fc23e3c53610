/*
 * Reads only the birth date column of a prontuário's citizen, following the mapped association
 * with an inner join.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository
import java.util.Date

/**
 * The birth date of the citizen whose record this is.
 */
@Repository
class CidadaoDataNascimentoByProntuarioIdQuery(private val dao: DAO) {

    /**
     * fetchOne gives null when nothing matches and throws if several rows do.
     */
    fun execute(prontuarioId: Long): Date? =
        dao.queryFactory()
            .select(cidadao.dataNascimento)
            .from(prontuario)
            .innerJoin(prontuario.cidadao(), cidadao)
            .where(prontuario.id.eq(prontuarioId))
            .fetchOne()
}
