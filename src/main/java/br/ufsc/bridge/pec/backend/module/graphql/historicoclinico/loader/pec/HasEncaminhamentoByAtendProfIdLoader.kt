/*
 * Tells, for a batch of professional-attendance ids, whether any recorded conduct of each one is a
 * referral of one of five listed kinds. Only matching ids are returned.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoIndividualDbEnum.*
import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class HasEncaminhamentoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, Boolean> {
    companion object {
        /**
         * These are the conduct ids that count as a referral: CAPS, intersectoral, home care,
         * hospital admission and urgent care.
         */
        val condutasEncaminhamentos = setOf(
            ENCAMINHAMENTO_PARA_CAPS.id,
            ENCAMINHAMENTO_INTERSETORIAL.id,
            ENCAMINHAMENTO_PARA_SERVICAO_ATENCAO_DOMICILIAR123.id,
            ENCAMINHAMENTO_PARA_INTERNACAO_HOSPITALAR.id,
            ENCAMINHAMENTO_PARA_URGENCIA.id
        )
    }

     /**
      * Querydsl joins the two where calls with AND, so a row must belong to a requested attendance
      * and have a conduct in the referral set. The same attendance id can come back once for each
      * matching conduct, but these repeats collapse into one true entry.
      */
     override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        return dao.queryFactory()
            .select(QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id)
            .from(QRlAtendProfConduta.rlAtendProfConduta)
            .where(QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id.`in`(keys))
            .where(QRlAtendProfConduta.rlAtendProfConduta.conduta().id.`in`(condutasEncaminhamentos))
            .fetch()
            .associateTo(mutableMapOf()) { it!! to true }
    }

    /**
     * Supplies false as the empty value, for ids with no referral conduct, which execute leaves
     * out of its map.
     */
    override fun getEmptyValue(): Supplier<Boolean> {
        return Supplier { false }
    }
}
