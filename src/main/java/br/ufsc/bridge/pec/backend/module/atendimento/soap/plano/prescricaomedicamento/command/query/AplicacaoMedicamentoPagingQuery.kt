/*
 * Adds an optional name filter to a select over the ways of application, orders the rows and lets
 * SpringQueryWrapper fetch the requested page.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QAplicacaoMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento.AplicacaoMedicamentoQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The ways of application whose name holds the text of the filter, the most used first, then by name.
 */
@Repository
class AplicacaoMedicamentoPagingQuery(private val dao: DAO) {
    fun getPage(filtro: AplicacaoMedicamentoQueryInput): Page<AplicacaoMedicamento> {
        val query = dao.queryFactory().selectFrom(QAplicacaoMedicamento.aplicacaoMedicamento)
        filtro.query.notBlank {
            // Matches the text anywhere in the name, ignoring case.
            query.where(QAplicacaoMedicamento.aplicacaoMedicamento.nome.containsIgnoreCase(it))
        }
        // Rows never counted by AplicacaoMedicamentoFrequenciaUpdate have a null nuFrequencia and
        // go after every counted one. Ties are broken by name; for example, 3 uses come before 1
        // use, which comes before null.
        query.orderBy(QAplicacaoMedicamento.aplicacaoMedicamento.nuFrequencia.desc().nullsLast(), QAplicacaoMedicamento.aplicacaoMedicamento.nome.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }
}
