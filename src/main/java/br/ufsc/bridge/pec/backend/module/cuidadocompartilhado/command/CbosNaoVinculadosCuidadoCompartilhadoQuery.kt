/*
 * Lists every valid shared-care CBO except a given set of ids, ordered by name, with the optional
 * text filter applied.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cbo.model.CompartilhamentoCuidadoCbosValidosEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Repository

/**
 * The shared-care CBOs other than [cbosVinculadosIds] (those not reached through a link), by name.
 */
@Repository
class CbosNaoVinculadosCuidadoCompartilhadoQuery(private val dao: DAO) {

    fun execute(cbosVinculadosIds: List<Long>, filtro: String?): List<Cbo> {
        val query = dao.queryFactory().selectFrom(cbo)
            .where(cbo.cbo2002.`in`(CompartilhamentoCuidadoCbosValidosEnum.cbos2002CompartilhamentoCuidadoSet))
            .orderBy(cbo.nome.asc())
        // With an empty list no exclusion is added, so all valid shared-care CBOs are candidates.
        if (cbosVinculadosIds.isNotEmpty()) query.where(cbo.id.notIn(cbosVinculadosIds))
        CbosFiltro.apply(query, filtro)
        // No distinct is needed, since each row is one CBO.
        return query.fetch()
    }
}
