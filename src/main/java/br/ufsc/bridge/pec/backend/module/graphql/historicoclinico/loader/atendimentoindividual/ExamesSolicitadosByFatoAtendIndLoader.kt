/*
 * Loads, in one batch, the requested exam procedures for a set of individual-care facts. A single
 * query fetches all procedure rows for the facts' ficha UUIDs, joined to the procedure dimension
 * of the requested procedure. The rows are then handed back to each fact in memory. A row is kept
 * for a fact only if its ficha UUID matches and validateCpfCnsHistoricoDw accepts the citizen
 * CPF/CNS pair.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento

import org.springframework.stereotype.Component

@Component
class ExamesSolicitadosByFatoAtendIndLoader(
    private val dao: DAO
) : Loader<FatoAtendimentoIndividual, List<DimensaoProcedimento?>?> {

    override fun execute(keys: Set<FatoAtendimentoIndividual?>): Map<FatoAtendimentoIndividual?, List<DimensaoProcedimento?>> {
        // Every key must be non-null; a null key throws NullPointerException here, before any
        // query runs.
        val uuids = keys.map { it!!.nuUuidFicha }
        val map = mutableMapOf<FatoAtendimentoIndividual?, List<DimensaoProcedimento?>>()

        val factory = dao.queryFactory()
        // One query for all keys avoids a round trip per fact, and the dimension row with id 1 is
        // excluded from every result.
        val tuples = factory.select(
            QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento,
            QDimensaoProcedimento.dimensaoProcedimento
        )
            .from(QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento)
            .join(QDimensaoProcedimento.dimensaoProcedimento)
            .on(
                QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento.dimensaoProcedimentoSolicitado().id
                    .eq(QDimensaoProcedimento.dimensaoProcedimento.id)
            )
            .where(
                QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento.nuUuidFicha.`in`(uuids)
                    .and(QDimensaoProcedimento.dimensaoProcedimento.id.ne(1L))
            )
            .fetch()

        // Every key gets an entry, even one with no matching rows, which then maps to an empty
        // list; matching scans all tuples once per key.
        keys.forEach { fai ->
            // keeps only the procedures of this ficha that belong to the same citizen
            val filteredTuples = tuples
                .filter {
                    // A row whose procedure value is null never matches, because the UUID
                    // comparison on null fails against the fact's UUID.
                    val procedimento = it.get(QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento)
                    procedimento?.nuUuidFicha.equals(fai!!.nuUuidFicha) && validateCpfCnsHistoricoDw(
                        fai!!.nuCPFCidadao,
                        fai.nuCNS,
                        procedimento?.nuCpfCidadao,
                        procedimento?.nuCnsCidadao
                    )
                }

            // Kotlin's sortedBy puts procedures with a null description first; for example,
            // descriptions null, "B", "A" come out as null, "A", "B".
            map.put(fai,
                filteredTuples
                    .map { it.get(QDimensaoProcedimento.dimensaoProcedimento) }
                    .sortedBy { it?.descricaoProcedimento }
            )
        }

        // The map is keyed by the input fact objects themselves, so callers look entries up
        // through those objects' equals/hashCode.
        return map
    }
}
