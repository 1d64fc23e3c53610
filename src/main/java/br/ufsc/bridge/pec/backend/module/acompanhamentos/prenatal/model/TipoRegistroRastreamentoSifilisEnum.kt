/*
 * Tells whether a syphilis screening entry is an exam or a procedure.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

enum class TipoRegistroRastreamentoSifilisEnum {
	EXAME,
	PROCEDIMENTO,
}
