/*
 * Builds one paged search over CATMAT medicines joined to their Medicamento. It applies an
 * optional accent-insensitive filter on principioAtivoFiltro and a fixed ordering, then pages
 * through SpringQueryWrapper with the input's pageParams.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.MedicamentoCatmatQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The CATMAT medicines whose active ingredient matches the text (ignoring accents), the most prescribed first, then by
 * active ingredient and concentration.
 */
@Repository
class MedicamentoCatmatPagingQuery(private val dao: DAO) {
    fun getPage(filtro: MedicamentoCatmatQueryInput): Page<MedicamentoCatmat> {
        val catmat = QMedicamentoCatmat.medicamentoCatmat
        val medicamento = QMedicamento.medicamento
        val query = dao.queryFactory()
            .selectFrom(catmat)
            .join(catmat.medicamento(), medicamento)
        filtro.query.notBlank {
            // Without this clause the query lists every CATMAT row, in the order below.
            query.where(medicamento.principioAtivoFiltro.likeRemoveDiacritics(it))
        }
        // nullsLast places rows with no nuFrequencia after all counted ones. catmat.id comes last
        // as a tie-breaker, so rows with equal frequency, ingredient and concentration keep a
        // stable order from one page to the next.
        query.orderBy(catmat.nuFrequencia.desc().nullsLast(), medicamento.principioAtivoFiltro.asc(), medicamento.concentracao.asc(), catmat.id.asc())
        // fetchPage applies filtro.pageParams to the query as built, so the filter and orderBy
        // must already be set before this call.
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }
}
