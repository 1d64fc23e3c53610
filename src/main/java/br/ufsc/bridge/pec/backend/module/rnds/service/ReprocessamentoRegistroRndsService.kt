package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.backend.module.rnds.VacinacaoRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.command.VacinacaoRndsQuery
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
) {

    fun reprocessarRegistroVacinacaoRnds(envioRnds: EnvioRnds): String =
        vacinacaoRndsToJsonConverter.convert(vacinacaoRndsQuery.execute(envioRnds.coUnicoAtendProf))

    fun reprocessarRegistroAtendimentoRnds(envioRnds: EnvioRnds): String =
        throw UnsupportedOperationException("Reprocessamento do registro RNDS ${envioRnds.id} (${envioRnds.tipoRegistro}) indisponível.")
}
