/*
 * Immutable exam record used as a response; protocolo, dataHora and permiteImpressao may be absent
 * and default to null.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

data class SttExameResponse(
    val id: Long,
    val protocolo: String? = null,
    val tipo: TipoExameSttEnum,
    val etapa: String,
    val dataHora: String? = null,
    val modalidade: String,
    val permiteImpressao: String? = null
)
