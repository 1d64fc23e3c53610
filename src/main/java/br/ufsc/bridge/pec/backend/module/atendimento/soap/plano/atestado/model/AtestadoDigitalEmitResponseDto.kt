/*
 * Pairs byte content with a file name; equality compares the array by reference.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

data class AtestadoDigitalEmitResponseDto(
  val pdfAtestado: ByteArray,
  val nomeArquivo: String
)
