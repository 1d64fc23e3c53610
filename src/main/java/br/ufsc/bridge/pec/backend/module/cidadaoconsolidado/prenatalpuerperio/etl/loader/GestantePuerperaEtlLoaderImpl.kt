/*
 * Resolves fact citizen ids to citizen ids, loads prenatal data for those citizens, and builds,
 * per original fact id, a DTO with the outcome date and the gestational-age source. A reverse map
 * converts the service's citizen-id keys back to fact ids. Citizens with no reverse entry are
 * skipped.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.etl.loader

import br.gov.alnovex.report.etl.loader.api.prenatal.GestantePuerperaEtlLoader
import br.gov.alnovex.report.etl.loader.api.prenatal.model.GestantePuerperaEtlDto
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.service.AcompanhamentoCidadaosVinculadosService
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import org.springframework.stereotype.Component

@Component
class GestantePuerperaEtlLoaderImpl(

    val acompanhamentoCidadaosVinculadosService: AcompanhamentoCidadaosVinculadosService,
    val preNatalService: PreNatalService,

) : GestantePuerperaEtlLoader {

    override fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long?>): Map<Long, GestantePuerperaEtlDto> {
        val fatCidadaoToCidadaoId =
            acompanhamentoCidadaosVinculadosService.getCidadaoIdByFatCidadaoId(coFatCidadaos)

        // If several fact ids share one citizen id, associate keeps only the last, so just that
        // fact id appears in the result.
        val cidadaoIdToFatCidadao = fatCidadaoToCidadaoId.entries.associate { (k, v) -> v to k }

        val cidadaoIds = fatCidadaoToCidadaoId.values.toSet()
        val preNatalByCidadaoId = preNatalService.getPreNatalGestantePuerperaByCidadaosIds(cidadaoIds)
        // The null result drops the pair, and toMap builds the final map from the remaining pairs.
        return preNatalByCidadaoId.mapNotNull { (cidadaoId, preNatal) ->
            val coFatCidadaoPec = cidadaoIdToFatCidadao[cidadaoId] ?: return@mapNotNull null

            val dataDesfecho = DateUtils.asLocalDate(preNatal.dataDesfecho)
            // A missing gestational-age source defaults to DUM, so this value is never null when
            // it is passed to the DTO.
            val fonteIdadeGestacional = preNatal.fonteIdadeGestacional ?: FonteIdadeGestacionalEnum.DUM
            coFatCidadaoPec to GestantePuerperaEtlDto(
                dataDesfecho,
                fonteIdadeGestacional,
            )
        }.toMap()
    }
}
