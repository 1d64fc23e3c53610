/*
 * Maps fact citizen ids to citizen ids, queries measurements for those citizens, and returns,
 * keyed by the original fact id, the dates of measurements that record uterine height. A reverse
 * map turns the query's citizen-id keys back into fact ids. Citizens without a reverse entry or
 * without any dated uterine-height measurement are left out of the result.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.etl.loader

import br.gov.alnovex.report.etl.loader.api.prenatal.AlturaUterinaEtlLoader
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.service.AcompanhamentoCidadaosVinculadosService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.MedicoesByCidadaosIdsQuery
import org.springframework.stereotype.Component
import java.time.LocalDate

@Component
class AlturaUterinaEtlLoaderImpl(

    val acompanhamentoCidadaosVinculadosService: AcompanhamentoCidadaosVinculadosService,
    val medicoesByCidadaosIdsQuery: MedicoesByCidadaosIdsQuery,

) : AlturaUterinaEtlLoader {

    override fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long?>): Map<Long, List<LocalDate>> {
        val fatCidadaoToCidadaoId =
            acompanhamentoCidadaosVinculadosService.getCidadaoIdByFatCidadaoId(coFatCidadaos)

        // When two fact ids resolve to the same citizen id, associate keeps the last pair, so only
        // one fact id gets that citizen's dates.
        val cidadaoIdToFatCidadao = fatCidadaoToCidadaoId.entries.associate { (k, v) -> v to k }

        // The set removes duplicate citizen ids before the query runs.
        val cidadaoIds = fatCidadaoToCidadaoId.values.toSet()
        val medicoesByCidadaoId = medicoesByCidadaosIdsQuery.execute(cidadaoIds)
        return medicoesByCidadaoId.mapNotNull { (cidadaoId, medicoes) ->
            val coFatCidadaoPec = cidadaoIdToFatCidadao[cidadaoId] ?: return@mapNotNull null

            val datasAlturaUterina = medicoes
                .filter { it.hasMedicaoAlturaUterina }
                .mapNotNull { it.dataMedicao }
            
            // Dropping these entries keeps empty date lists out of the returned map.
            if (datasAlturaUterina.isEmpty()) return@mapNotNull null

            coFatCidadaoPec to datasAlturaUterina
        }.toMap()
    }
}
