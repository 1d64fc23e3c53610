/*
 * Assembles a whole SINAN notification DTO from one origin by running the identification and
 * individual-data converters with the same notification date.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.OrigemNotificacaoSinan

object NotificacaoSinanConverter {

    fun execute(origem: OrigemNotificacaoSinan): NotificacaoSinanDto {
        // The notification date is the start of the professional attendance, converted once so
        // both sections receive the same day.
        val dataNotificacao = DateUtils.asLocalDate(origem.atendimentoProfissional.dataHorarioInicio)

        return NotificacaoSinanDto(
            dadosIdentificacao = DadosIdentificacaoSinanConverter.execute(origem, dataNotificacao),
            dadosIndividuo = DadosIndividuoSinanConverter.execute(origem, dataNotificacao),
        )
    }
}
