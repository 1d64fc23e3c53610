/*
 * Looks up CIAP-2 items and classifies a code into a chapter, so that a single item can be checked
 * against a query's chapter filters.
 */
package br.ufsc.bridge.pec.backend.module.ciap.service

import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.enums.CiapCapituloEnum

import org.springframework.stereotype.Service

/**
 * CIAP-2 items. A chapter is told by the number of the code: 30 to 69 are the procedures of every
 * chapter (the "Procedimentos" component).
 */
@Service
class CiapService(
    private val dao: DAO,
) {

    /**
     * Empty input returns at once without a query; codes with no item are just absent from the
     * list.
     */
    fun getByCodigos(codigos: Collection<String>): List<Ciap> =
        if (codigos.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(QCiap.ciap).where(QCiap.ciap.codigoCiap.`in`(codigos)).fetch()

    /**
     * The item, if it exists and passes the filter's chapters (included and excluded); null
     * otherwise.
     */
    fun getByIdFiltered(id: Long, filtro: CiapQueryInput): Ciap? {
        val ciap = dao.queryFactory().selectFrom(QCiap.ciap).where(QCiap.ciap.id.eq(id)).fetchOne() ?: return null
        val capitulo = capitulo(ciap.codigoCiap)
        // With an inclusion list, an item of no known chapter is rejected, since null is never in
        // that list.
        if (filtro.capitulosIncluidos.isNotEmpty() && capitulo !in filtro.capitulosIncluidos) return null
        if (capitulo != null && capitulo in filtro.capitulosExcluidos) return null
        return ciap
    }

    companion object {
        private val PROCEDIMENTOS = 30..69

        @JvmStatic
        fun capitulo(codigoCiap: String?): CiapCapituloEnum? {
            // The first character is dropped and the rest must parse as an integer: A30 gives 30
            // and PROCEDIMENTOS, A01 gives null, and so does a null, one-character or non-numeric
            // code.
            val numero = codigoCiap?.drop(1)?.toIntOrNull() ?: return null
            return if (numero in PROCEDIMENTOS) CiapCapituloEnum.PROCEDIMENTOS else null
        }
    }
}
