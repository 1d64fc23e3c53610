/*
 * Loads one exam request entity by its primary key through the DAO; the result is null when no row
 * has that id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExameByIdQuery(private val dao: DAO) {
    fun execute(id: Long): RequisicaoExame? = dao.find(RequisicaoExame::class.java, id)
}
