/*
 * Saves each previous measurement through MedicaoInputSave once a date has been chosen for it. A
 * dated measurement gets midnight of that date in the server's default time zone. A measurement
 * without a date falls back to the start of the professional attendance.
 */
package br.ufsc.bridge.pec.backend.module.medicao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput

import java.time.ZoneId

import org.springframework.stereotype.Repository

/**
 * Saves the measurements that the professional records as taken before the attendance, each dated
 * at the start of its measurement day.
 */
@Repository
class MedicaoAnteriorSave internal constructor(
    private val medicaoInputSave: MedicaoInputSave,
) {
    /**
     * An empty list saves nothing, and the measurements are saved in list order.
     */
    fun execute(medicoesAnteriores: List<MedicoesInput>, atendimentoProfissional: AtendimentoProfissional) {
        medicoesAnteriores.forEach { medicao ->
            val data = medicao.dataMedicao?.atStartOfDay(ZoneId.systemDefault())?.toInstant()
                ?: atendimentoProfissional.dataHorarioInicio.toInstant()
            medicaoInputSave.execute(atendimentoProfissional, medicao, data, true)
        }
    }
}
