/*
 * Input for a citizen taking part in a collective activity; CPF and CNS are optional.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.model

import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

data class AtividadeColetivaCidadaoParticipanteInput(
    val nome: String,
    val cpf: String? = null,
    val cns: String? = null,
    val dataNascimento: LocalDate,
    val sexo: Sexo,
)
