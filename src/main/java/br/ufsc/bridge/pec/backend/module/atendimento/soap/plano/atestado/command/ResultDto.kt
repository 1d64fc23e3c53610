/*
 * Carries a birth date and sex, both required, plus nullable identidadeGenero, cpf and cns, as one
 * immutable value.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command

import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import java.util.Date

data class ResultDto(
  val dataNascimento: Date,
  val sexo: Sexo,
  val identidadeGenero: IdentidadeGeneroDbEnum?,
  val cpf: String?,
  val cns: String?
)
