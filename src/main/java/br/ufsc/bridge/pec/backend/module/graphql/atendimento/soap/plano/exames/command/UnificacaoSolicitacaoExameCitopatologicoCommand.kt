/*
 * Repoints cervical cytology forms from old exam requests to the kept ones, with one bulk update
 * per map entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologico
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * When citizens' records are unified, moves the citopatologico forms from each old exam request to the request kept
 * (map: id of the old request to id of the kept one).
 */
@Repository
class UnificacaoSolicitacaoExameCitopatologicoCommand(private val dao: DAO) {

    /**
     * Each key is an old request id and its value is the kept request id. An entry whose old
     * request has no form updates nothing, and an empty map runs no update.
     */
    fun execute(examesRequisitadosMap: Map<Long, Long>) {
        val formulario = QSolicitacaoExameCitopatologico.solicitacaoExameCitopatologico
        // getReference supplies the kept request by id for the SET. The update is a bulk
        // statement, so forms already loaded in the persistence context are not refreshed by it.
        examesRequisitadosMap.forEach { (antigo, mantido) ->
            dao.queryFactory()
                .update(formulario)
                .set(formulario.requisicaoExame(), dao.getReference(RequisicaoExame::class.java, mantido))
                .where(formulario.requisicaoExame().id.eq(antigo))
                .execute()
        }
    }
}
