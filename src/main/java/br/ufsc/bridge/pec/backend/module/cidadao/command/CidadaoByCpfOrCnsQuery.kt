/*
 * Finds one citizen flagged for display by CPF or CNS, building the match condition from whichever
 * of the two is non-blank.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

@Repository
class CidadaoByCpfOrCnsQuery(private val dao: DAO) {

    /**
     * A listed citizen with this CPF or this CNS (blank ones are ignored); null when neither is given or none matches.
     */
    fun execute(cpf: String?, cns: String?): Cidadao? {
        val documentos = BooleanBuilder()
        cpf?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.cpf.eq(it)) }
        cns?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadao.cns.eq(it)) }
        // With no document to match, null returns before any query runs.
        if (!documentos.hasValue()) return null
        // If the CPF and the CNS match different citizens, whichever row comes first is returned.
        return dao.queryFactory().selectFrom(cidadao)
            .where(documentos, cidadao.ativoParaExibicao.isTrue)
            .fetchFirst()
    }
}
