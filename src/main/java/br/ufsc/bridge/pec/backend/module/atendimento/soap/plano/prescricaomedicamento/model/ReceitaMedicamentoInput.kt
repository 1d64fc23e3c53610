/*
 * Carries the values for one medication entry as a single immutable data class, with no behaviour
 * of its own beyond what Kotlin generates for data classes: equality, hashing, copying and
 * destructuring over every constructor property.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.TipoReceita
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import java.util.Date

/**
 * Only medicamentoId and uuidRnds must be non-null, but every property without a default, nullable
 * or not, must still be passed explicitly. tratamentoInterrompido and purgeId default to false,
 * while the other Boolean flags default to null, so an unset flag stays distinct from false.
 */
data class ReceitaMedicamentoInput(
    val id: Long? = null,
    val medicamentoId: Long,
    val aplicacaoMedicamentoId: Long?,
    val quantidadeReceitada: Int?,
    val recomendacoes: String?,
    val qtDose: String? = null,
    val qtDoseManha: String? = null,
    val qtDoseTarde: String? = null,
    val qtDoseNoite: String? = null,
    val unidadeMedidaDoseId: Long?,
    val frequenciaDose: String?,
    val posologia: String?,
    val tipoFrequenciaDose: TipoFrequenciaDbEnum?,
    val qtPeriodoFrequencia: Int?,
    val medidaTempoFrequencia: UnidadeMedidaTempoDbEnum?,
    val dtInicioTratamento: Date?,
    val dtFimTratamento: Date?,
    val qtDuracaoTratamento: Int?,
    val medidaTempoTratamento: Long?,
    val isUsoContinuo: Boolean? = null,
    val isRegistroManual: Boolean? = null,
    val isDoseUnica: Boolean? = null,
    val atendimentoProfissionalId: Long? = null,
    val tipoReceita: TipoReceita? = null,
    val codigoPrescricaoDigital: String? = null,
    val tratamentoInterrompido: Boolean = false,
    val justificativaInterrupcao: String? = null,
    val dtInterrupcao: Date? = null,
    val uuidRnds: String,
    val purgeId: Boolean = false,
    val rndsId: String? = null,
    val pecUuid: String? = null,
    val receitaUsoContinuoGrupoId: Long? = null,
    val cid10Id: Long?,
    val ciapId: Long?,
)
