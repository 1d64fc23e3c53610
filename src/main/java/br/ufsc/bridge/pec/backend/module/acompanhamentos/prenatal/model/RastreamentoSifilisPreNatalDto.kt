/*
 * Describes one syphilis screening entry in a pregnancy, with its trimester and date. tipoRegistro
 * separates exam entries from procedure entries, and the exam result and procedure fields are both
 * nullable.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoRealizadoDto
import java.time.LocalDate

data class RastreamentoSifilisPreNatalDto(
	val tipoRegistro: TipoRegistroRastreamentoSifilisEnum,
	val trimestreGestacional: TrimestreGestacional,
	val dataRealizacao: LocalDate,
	val resultadoExame: ExameRequisitado? = null,
	val procedimento: ProcedimentoRealizadoDto? = null,
)
