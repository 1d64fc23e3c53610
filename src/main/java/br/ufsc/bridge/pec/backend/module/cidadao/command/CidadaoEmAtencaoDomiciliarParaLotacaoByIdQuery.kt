/*
 * Tests home-care enrolment by joining each enrolment to the lotações of its team and filtering on
 * citizen, open discharge date and lotação id.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Repository

@Repository
class CidadaoEmAtencaoDomiciliarParaLotacaoByIdQuery(private val dao: DAO) {

    /**
     * Whether the citizen is in the home-care programme (admitted, not yet discharged) under the lotação's team.
     */
    fun execute(cidadaoId: Long, lotacaoId: Long): Boolean {
        val ad = QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao
        // Fetching one id is an existence test: any matching row gives true; an enrolment under
        // another team gives false.
        return dao.queryFactory().select(ad.id)
            .from(ad)
            .join(QLotacao.lotacao).on(QLotacao.lotacao.equipe().id.eq(ad.equipe().id))
            .where(
                ad.prontuario().cidadaoId.eq(cidadaoId),
                ad.dataSaida.isNull,
                QLotacao.lotacao.id.eq(lotacaoId),
            )
            .fetchFirst() != null
    }
}
