package br.ufsc.bridge.pec.backend.module.vacinacao.model

import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import java.time.LocalDate

/**
 * One vaccination record of an attendance: an application (current or, with isRegistroAnterior,
 * transcribed from the vaccination card) or a scheduling (aprazamento) of a dose of an
 * immunobiological.
 */
data class RegistroVacinacaoInput(
    val tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum,
    val imunobiologicoId: Long,
    val doseId: Long? = null,
    val estrategiaVacinacaoId: Long? = null,
    val loteImunobiologico: LoteImunobiologicoVacinacaoInput? = null,
    val loteId: Long? = null,
    val viaAdministracaoId: Long? = null,
    val localAplicacaoVacinacaoId: Long? = null,
    val grupoAtendimentoId: Long? = null,
    val cboPrescritorId: Long? = null,
    val cid10MotivoIndicacaoId: Long? = null,
    val dataAplicacao: LocalDate? = null,
    val dataAprazamento: LocalDate? = null,
    val observacoes: String? = null,
    val isRegistroAnterior: Boolean = false,
    val isAplicadoExterior: Boolean = false,
    val isPesquisaClinica: Boolean = false,
    val anvisaNumeroRegistro: String? = null,
    val anvisaProtocoloEstudo: String? = null,
    val anvisaProtocoloVersao: String? = null,
)
