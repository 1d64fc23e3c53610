/*
 * Fetches the single risk classification whose external regulation code equals the argument, or
 * null when no row matches. Because it uses Querydsl fetchOne, more than one matching row raises
 * NonUniqueResultException instead of picking one.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ClassificacaoRiscoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QClassificacaoRiscoEsusReg.classificacaoRiscoEsusReg
import org.springframework.stereotype.Repository

@Repository
class ClassificacaoRiscoEsusRegByCodigoQuery(
    private val dao: DAO,
) {
    fun execute(codigoEsusRegulacao: Long): ClassificacaoRiscoEsusReg? =
        dao
            .queryFactory()
            .selectFrom(classificacaoRiscoEsusReg)
            .where(
                classificacaoRiscoEsusReg.codigoEsusRegulacao.eq(codigoEsusRegulacao),
            ).fetchOne()
}
