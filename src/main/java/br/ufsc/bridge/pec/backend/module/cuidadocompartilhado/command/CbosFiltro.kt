/*
 * Adds the optional text condition shared by the CBO searches to a caller's query.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.util.hasDigits
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import com.querydsl.jpa.impl.JPAQuery

/**
 * The text filter of the CBO searches, as CbosVinculacaoServicoQuery applies it: text with a digit is matched against
 * the CBO 2002 code, other text against the name without diacritics.
 */
internal object CbosFiltro {

    /**
     * The query is changed in place and at most one condition is added, so callers must apply it
     * before fetching.
     */
    fun apply(query: JPAQuery<*>, filtro: String?) {
        isNotBlank(filtro) {
            if (it.hasDigits()) {
                // The text is upper-cased first, so "2235a" is searched as "2235A".
                query.where(QCbo.cbo.cbo2002.filterBy(it.uppercase()))
            } else {
                query.where(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(it))
            }
        }
    }
}
