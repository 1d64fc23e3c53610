/*
 * Batch-loads the evaluated exam procedures for several individual-attendance facts. A single
 * query fetches every procedure row whose form UUID matches any key, joined to its procedure
 * dimension. The rows are then split in memory by key. A row goes to a key only if its UUID
 * matches and validateCpfCnsHistoricoDw accepts the pairing of the key's CPF and CNS with the
 * row's.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento.dimensaoProcedimento
import org.springframework.stereotype.Component

@Component
class ExamesAvaliadosByFatoAtendIndLoader(
    private val dao: DAO
) : Loader<FatoAtendimentoIndividual, List<DimensaoProcedimento>> {
    override fun execute(keys: Set<FatoAtendimentoIndividual>): Map<FatoAtendimentoIndividual, List<DimensaoProcedimento>> {
        val uuids = keys.map { it.nuUuidFicha }
        val map = mutableMapOf<FatoAtendimentoIndividual, List<DimensaoProcedimento>>()
        val result = dao.queryFactory()
            .select(
                fatoAtendIndividualProcedimento,
                dimensaoProcedimento
            )
            .from(fatoAtendIndividualProcedimento)
            .join(dimensaoProcedimento)
            .on(
                fatoAtendIndividualProcedimento.dimensaoProcedimentoAvaliado().id.eq(dimensaoProcedimento.id)
                    .and(dimensaoProcedimento.id.ne(1))
            )
            .where(fatoAtendIndividualProcedimento.nuUuidFicha.`in`(uuids))
            .fetch()
        // Every key gets an entry, even when nothing matches, in which case its list is empty.
        // Each key rescans the full result, so the work grows with keys times rows.
        keys.forEach {
            map[it] = result.filter { tuple ->
                tuple[fatoAtendIndividualProcedimento]?.nuUuidFicha.equals(it.nuUuidFicha) &&
                    validateCpfCnsHistoricoDw(
                        it.nuCPFCidadao,
                        it.nuCNS,
                        tuple[fatoAtendIndividualProcedimento]?.nuCpfCidadao,
                        tuple[fatoAtendIndividualProcedimento]?.nuCnsCidadao
                    )
            }.map {
                it[dimensaoProcedimento]
            }.sortedBy {
                // Kotlin's sortedBy puts null descriptions before the non-null ones.
                it?.descricaoProcedimento
            }
        }
        return map
    }
}
