/*
 * Turns a queued envio back into its JSON payload by reloading the source data and passing it to
 * the matching converter. Only the envio's coUnicoAtendProf is used, so the result reflects the
 * data as it stands at the time of the call, not when the envio was recorded.
 */
package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.backend.module.rnds.VacinacaoRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.command.VacinacaoRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.converter.AtendimentoIndividualRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.rac.service.AtendimentoIndividualRndsLoaderService
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import org.springframework.stereotype.Service

/**
 * Rebuilds the FHIR bundle of a record marked for reprocessing (status AGUARDANDO_REPROCESSAMENTO) from the attendance
 * or vaccination it came from, as it stands when the record is sent.
 */
@Service
class ReprocessamentoRegistroRndsService(
    private val vacinacaoRndsQuery: VacinacaoRndsQuery,
    private val vacinacaoRndsToJsonConverter: VacinacaoRndsToJsonConverter,
    private val atendimentoIndividualRndsLoaderService: AtendimentoIndividualRndsLoaderService,
    private val atendimentoIndividualRndsToJsonConverter: AtendimentoIndividualRndsToJsonConverter,
) {

    /**
     * For a vaccination, a single query feeds the converter.
     */
    fun reprocessarRegistroVacinacaoRnds(envioRnds: EnvioRnds): String =
        vacinacaoRndsToJsonConverter.convert(vacinacaoRndsQuery.execute(envioRnds.coUnicoAtendProf))

    /**
     * For a RAC, the loader gathers every section first, and the converter receives the finished
     * DTO.
     */
    fun reprocessarRegistroAtendimentoRnds(envioRnds: EnvioRnds): String =
        atendimentoIndividualRndsToJsonConverter.convert(atendimentoIndividualRndsLoaderService.load(envioRnds.coUnicoAtendProf))
}
