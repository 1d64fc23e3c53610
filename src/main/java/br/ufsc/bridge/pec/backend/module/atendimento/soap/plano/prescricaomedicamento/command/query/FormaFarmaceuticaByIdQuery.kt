/*
 * Loads, in one query, the pharmaceutical forms whose ids are in the set. Unknown ids are absent,
 * and no order is applied.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.FormaFarmaceutica
import br.gov.bradebex.esus.model.res.receita.q4.QFormaFarmaceutica
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class FormaFarmaceuticaByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<FormaFarmaceutica> =
        dao.queryFactory().selectFrom(QFormaFarmaceutica.formaFarmaceutica).where(QFormaFarmaceutica.formaFarmaceutica.id.`in`(ids)).fetch()
}
