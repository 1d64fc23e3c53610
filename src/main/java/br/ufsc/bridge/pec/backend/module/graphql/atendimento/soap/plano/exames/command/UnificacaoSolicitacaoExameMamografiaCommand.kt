/*
 * Repoints mammography forms from old exam requests to the kept ones, with one bulk update per map
 * entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografia
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * When citizens' records are unified, moves the mamografia forms from each old exam request to the request kept
 * (map: id of the old request to id of the kept one).
 */
@Repository
class UnificacaoSolicitacaoExameMamografiaCommand(private val dao: DAO) {

    /**
     * Each key is an old request id and its value is the kept request id. An entry whose old
     * request has no form changes nothing, and an empty map runs no update.
     */
    fun execute(examesRequisitadosMap: Map<Long, Long>) {
        val formulario = QSolicitacaoExameMamografia.solicitacaoExameMamografia
        // getReference supplies the kept request by id for the SET. The bulk update does not
        // refresh mammography forms already loaded in the persistence context.
        examesRequisitadosMap.forEach { (antigo, mantido) ->
            dao.queryFactory()
                .update(formulario)
                .set(formulario.requisicaoExame(), dao.getReference(RequisicaoExame::class.java, mantido))
                .where(formulario.requisicaoExame().id.eq(antigo))
                .execute()
        }
    }
}
