/*
 * Fetches one procedure record from the reporting fact table by its UUID, optionally also matching
 * the citizen's document, via a QueryDSL query.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtend.fatoProcedAtend as qFatoProcedAtend
import br.ufsc.bridge.platform.validation.rules.CpfRule
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class HistoricoProcedimentoQuery(private val dao: DAO) {

    /**
     * Returns null when no row matches; fetchFirst limits the result to one row, so when several
     * rows match only one is returned.
     */
    fun executeDw(filter: HistoricoDetailQueryInput): FatoProcedAtend? =
        dao
            .queryFactory()
            .selectFrom(qFatoProcedAtend)
            .where(qFatoProcedAtend.nuUuidFicha.eq(filter.uuidRegistro))
            .apply {
                // A where call inside apply adds to the UUID condition rather than replacing it,
                // narrowing the same query.
                notNull(filter.cpfOuCnsCidadao) {
                    // The document is matched against the CPF column when it is a valid CPF, otherwise against the CNS
                    val validateByCpfOrCns =
                        if (CpfRule.isValid(it)) qFatoProcedAtend.nuCpfCidadao else qFatoProcedAtend.nuCnsCidadao

                    where(validateByCpfOrCns.eq(it))
                }
            }
            .fetchFirst()
}
