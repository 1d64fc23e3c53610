/*
 * Builds the pre-eclampsia alert that carries the recommended conduct. Its texts, medications,
 * guidance and references all come from fixed constants, and only the id and the notificar flag
 * depend on the input.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.command

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.constants.alerta.SdcAlertaPreEclampsiaConstants
import br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.constants.conduta.SdcCondutaPreEclampsiaConstants
import br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.eventos.alerta.SdcAlertaPreEclampsia
import br.ufsc.bridge.pec.backend.util.isTrue

class SdcAlertaCondutaRecomendadaPreEclampsiaBuilder : EventoSdcBuilder {
    override fun build(input: SdcInputModel): SdcAlertaPreEclampsia {
        // A null isBotaoPreNatalAtivo counts as false. This is the opposite of
        // SdcAlertaPreEclampsiaBuilder, which negates the same value, so for a given input at most
        // one of the two builders flags notification.
        val notificar = input.isBotaoPreNatalAtivo ?: false
        // The id reuses the base pre-eclampsia alert id. The suffix comes from isTrue, and orEmpty
        // appends nothing when that gives null; for example, a true flag yields the base id plus
        // _NOTIFICAR.
        val idAlerta =
            SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.id + notificar.isTrue { "_NOTIFICAR" }.orEmpty()

        return SdcAlertaPreEclampsia(
            id = idAlerta,
            titulo = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.titulo,
            subtitulo = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.subtitulo,
            medicamentos = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.medicamentos,
            tituloOrientacoes = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.tituloOrientacoes,
            orientacoes = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.orientacoes,
            referencias = SdcCondutaPreEclampsiaConstants.CondutaRecomendadaPreEclampsia.referencias,
            notificar = notificar,
        )
    }
}
