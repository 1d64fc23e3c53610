package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import org.springframework.stereotype.Service

/**
 * Rebuilds the FHIR bundle of a record marked for reprocessing (status AGUARDANDO_REPROCESSAMENTO) from the attendance
 * or vaccination it came from. The RNDS record converters that build those bundles (the vaccination and clinical
 * attendance ones) are not in the build yet, so a record is refused here; RndsService then keeps it with ERRO and
 * to be sent again.
 */
@Service
class ReprocessamentoRegistroRndsService {

    fun reprocessarRegistroVacinacaoRnds(envioRnds: EnvioRnds): String = semConversor(envioRnds)

    fun reprocessarRegistroAtendimentoRnds(envioRnds: EnvioRnds): String = semConversor(envioRnds)

    private fun semConversor(envioRnds: EnvioRnds): String =
        throw UnsupportedOperationException("Reprocessamento do registro RNDS ${envioRnds.id} (${envioRnds.tipoRegistro}) indisponível.")
}
