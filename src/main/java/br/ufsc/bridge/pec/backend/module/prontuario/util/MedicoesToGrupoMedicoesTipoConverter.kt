/*
 * For each TipoMedicao, in enum order, reads that type's value from every Medicao and keeps only
 * the readings from the latest calendar day. The readings are wrapped as ItemGrupoMedicoesTipo
 * entries in a GrupoMedicoesTipo.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.util

import br.gov.bradebex.esus.model.res.Medicao
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.prontuario.model.GrupoMedicoesTipo
import br.ufsc.bridge.pec.backend.module.prontuario.model.ItemGrupoMedicoesTipo
import br.ufsc.bridge.pec.backend.module.prontuario.model.TipoMedicao
import br.ufsc.bridge.pec.backend.util.format
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import java.time.LocalDateTime

class MedicoesToGrupoMedicoesTipoConverter {
    companion object {
        @JvmStatic
        fun medicoesToUltimasMedicoesDtoConverter(medicoes: List<Medicao>): List<GrupoMedicoesTipo> {
            val grupoMedicoesTipo = mutableListOf<GrupoMedicoesTipo>()
            TipoMedicao.values().forEach {
                val medicoesByTipo = GrupoMedicoesTipo(it, getMedicoesByTipo(it, medicoes))
                // The group is added from inside the isNotEmpty block, so the result list follows
                // the order of TipoMedicao.values().
                medicoesByTipo.medicoes.isNotEmpty { grupoMedicoesTipo.add(medicoesByTipo) }
            }
            return grupoMedicoesTipo
        }

        // Keeps only the measurements of this type taken on the most recent day.
        private fun getMedicoesByTipo(tipoMedicao: TipoMedicao, medicoes: List<Medicao>): List<ItemGrupoMedicoesTipo> {
            val medicoesDto = mutableListOf<ItemGrupoMedicoesTipo>()
            var referenceDate: LocalDateTime? = null
            for (medicao in medicoes) {
                // A null from the type's property means the measurement has no value of this type,
                // so it can never move the reference day.
                val valor = tipoMedicao.property.invoke(medicao) ?: continue
                if (referenceDate != null) {
                    val current = DateUtils.asLocalDate(medicao.dataHorario).atStartOfDay()
                    // referenceDate only moves forward: an earlier day is skipped, and the same or
                    // a later day becomes the new reference.
                    if (current.isBefore(referenceDate)) {
                        continue
                    }
                }
                referenceDate = DateUtils.asLocalDate(medicao.dataHorario).atStartOfDay()
                val timestamp = DateUtils.asInstant(medicao.dataHorario)
                // The text is parsed as a number and formatted with "#.##", and the raw text is
                // used when that yields null.
                medicoesDto.add(ItemGrupoMedicoesTipo(timestamp, valor.toDoubleOrNull().format("#.##") ?: valor, (TipoMedicao.GLICEMIA == tipoMedicao).isTrue { medicao.tipoGlicemia?.tipoGlicemiaDbEnum.toString() }))
            }
            // Items added before a later day appeared are removed here. For example, days 1, 3, 2,
            // 3 add day 1, skip day 2, add both day 3 readings, and then day 1 is dropped. On an
            // empty list no null referenceDate is ever compared.
            return medicoesDto.filter { DateUtils.asLocalDate(it.dataMedicao).atStartOfDay().isBefore(referenceDate).not() }
        }
    }
}
