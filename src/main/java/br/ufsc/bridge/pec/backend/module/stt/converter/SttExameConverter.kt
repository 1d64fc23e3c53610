package br.ufsc.bridge.pec.backend.module.stt.converter

import br.ufsc.bridge.pec.backend.module.stt.model.ModalidadeExameSttEnum
import br.ufsc.bridge.pec.backend.module.stt.model.SttExameDto
import br.ufsc.bridge.pec.backend.module.stt.model.SttExameResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/** Comprimento da parte `dd/MM/yyyy` no início do campo `data_hora`. */
private const val TAMANHO_DATA = 10
/**
 * Compared case-sensitively. Printing also requires a non-blank protocol.
 */
private const val PERMITE_IMPRESSAO = "S"

private val FORMATO_DATA: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

/**
 * Converte o item do retorno para a visão exibível, ou `null` se a modalidade do exame não
 * for mapeada.
 */
fun SttExameResponse.toDto(): SttExameDto? {
    // An unmapped modality drops the whole exam, so callers get null instead of a partial view.
    val modalidadeSuportada = ModalidadeExameSttEnum.fromDescricaoStt(modalidade) ?: return null
    return SttExameDto(
        id = id,
        protocolo = protocolo,
        tipo = tipo,
        etapa = etapa,
        modalidade = modalidadeSuportada,
        data = parseData(dataHora),
        permiteImpressao = permiteImpressao == PERMITE_IMPRESSAO && !protocolo.isNullOrBlank(),
    )
}

/** Interpreta a data do início do campo `data_hora`; `null` se ausente/inválida. */
private fun parseData(dataHora: String?): LocalDate? =
    try {
        // Only the first ten characters are parsed, so any trailing time is ignored. A shorter or
        // malformed value yields null.
        dataHora?.trim()?.take(TAMANHO_DATA)?.let { LocalDate.parse(it, FORMATO_DATA) }
    } catch (ex: DateTimeParseException) {
        null
    }
