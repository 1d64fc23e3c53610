package br.ufsc.bridge.pec.backend.module.stt.model

import java.time.LocalDate

/**
 * Visão **exibível** de um exame STT, desacoplada do contrato externo.
 *
 * [modalidade] é sempre uma modalidade mapeada; registros de modalidades não mapeadas são
 * descartados antes desta classe.
 */
data class SttExameDto(
    val id: Long,
    val protocolo: String?,
    val tipo: TipoExameSttEnum,
    val etapa: String,
    val modalidade: ModalidadeExameSttEnum,
    val data: LocalDate?,
    val permiteImpressao: Boolean,
)
