/*
 * Loads every answer row that belongs to one marker record, matched by the marker's id; a marker
 * with no answers yields an empty list.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class RespostasMarcadorConsumoAlimentarByMarcadorConsumoAlimentarIdQuery(private val dao: DAO) {
    fun execute(mcaId: Long): List<RespostaMarcadorConsumoAlimentar> =
        dao.queryFactory().selectFrom(respostaMarcadorConsumoAlimentar)
            .where(respostaMarcadorConsumoAlimentar.marcadorConsumoAlimentar().id.eq(mcaId))
            .fetch()
}
