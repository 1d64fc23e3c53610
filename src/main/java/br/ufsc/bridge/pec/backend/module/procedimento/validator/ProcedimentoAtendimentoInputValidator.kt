/*
 * Error message texts shared by procedure validation: an invalid automatic administrative
 * procedure, and automatic prenatal or puerperium procedures recorded at a UPA establishment.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.validator

const val MSG_ERRO_PROCEDIMENTO_ADMINISTRATIVO_INVALIDO = "Procedimento administrativo automático inválido."

const val MSG_ERRO_PROCEDIMENTO_PRENATAL_UPA =
  "Procedimento automático de pré-natal não é válido em estabelecimentos que são UPA"

const val MSG_ERRO_PROCEDIMENTO_PUERPERIO_UPA =
  "Procedimento automático de puerpério não é válido em estabelecimentos que são UPA"
