/*
 * Finds listed citizens by any of four documents, combining exact matches on the non-blank ones
 * with OR.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.cidadao.model.FiltroDocumentosCidadaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

@Repository
class CidadaosByCpfCnsDnvNisQuery(private val dao: DAO) {

    /**
     * The listed citizens that hold any of the given documents, by name; none when no document is given.
     */
    fun execute(filtro: FiltroDocumentosCidadaoInput): List<Cidadao> {
        // The builder starts empty and each non-blank document adds an OR term. For example, a cpf
        // and a nis give cpf = x or nisPisPasep = y. Values are compared as given, without
        // trimming.
        val documentos = BooleanBuilder()
        filtro.cpf?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.cpf.eq(it)) }
        filtro.cns?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.cns.eq(it)) }
        filtro.dnv?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.numeroDnv.eq(it)) }
        filtro.nis?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.nisPisPasep.eq(it)) }
        // An empty builder adds no condition, so without this check the query would return every
        // listed citizen.
        if (!documentos.hasValue()) return emptyList()
        return dao.queryFactory().selectFrom(cidadao)
            .where(documentos, cidadao.ativoParaExibicao.isTrue)
            .orderBy(cidadao.nomeFiltro.asc())
            .fetch()
    }
}
