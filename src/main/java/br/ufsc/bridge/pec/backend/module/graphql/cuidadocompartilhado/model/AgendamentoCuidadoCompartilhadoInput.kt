package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaInput
import java.time.Instant

/**
 * A consultation booked from a shared-care discussion, in the agenda of the professional who books it.
 */
data class AgendamentoCuidadoCompartilhadoInput(
    override val horario: Instant,
    override val horarioFinal: Instant? = null,
    override val isForaUbs: Boolean? = false,
    override val localAtendimento: Long? = null,
    override val observacoes: String? = null,
) : AgendamentoConsultaInput
