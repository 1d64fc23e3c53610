/*
 * Holds one medication entry of a prescription plan as an immutable Kotlin data class. It covers
 * the drug reference, dose, frequency, treatment dates and duration, quantity and notes, with no
 * logic of its own.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.TipoReceita
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import java.time.LocalDate

/**
 * Only eight fields must be passed: tipoReceita, viaAdministracao, unidadeMedidaDose, doseUnica,
 * dataInicioTratamento, escalaDuracao, quantidade and usoContinuo. Every other field defaults to
 * null. Nothing here checks that exactly one of medicamentoId and medicamentoRegistroManual is
 * set. The dose fields are strings, so their format is not checked here. Equality and copy compare
 * every property.
 */
data class MedicamentoPlanoInput(
    val id: Long? = null,
    val medicamentoId: Long? = null,
    val medicamentoRegistroManual: RegistroManualMedicamentoInput? = null,
    val tipoReceita: TipoReceita,
    val viaAdministracao: Long,
    val qtDose: String? = null,
    val qtDoseManha: String? = null,
    val qtDoseTarde: String? = null,
    val qtDoseNoite: String? = null,
    val unidadeMedidaDose: Long,
    val doseUnica: Boolean,
    val tipoFrequencia: TipoFrequenciaDbEnum? = null,
    val intervaloDose: Int? = null,
    val frequenciaDose: Int? = null,
    val quantidadePeriodoFrequenciaTurno: Int? = null,
    val unidadeMedidaTempoFrequenciaTurno: UnidadeMedidaTempoDbEnum? = null,
    val turno: CdsTurnoDbEnum? = null,
    val posologia: String? = null,
    val dataInicioTratamento: LocalDate,
    val dataFimTratamento: LocalDate? = null,
    val duracao: Int? = null,
    val escalaDuracao: UnidadeMedidaTempoDbEnum,
    val quantidade: Int,
    val usoContinuo: Boolean,
    val recomendacoes: String? = null,
    val codigoPrescricaoDigital: String? = null,
    val receitaUsoContinuoGrupoId: Long? = null,
    val motivoPrescricao: MotivoPrescricaoInput? = null
)
