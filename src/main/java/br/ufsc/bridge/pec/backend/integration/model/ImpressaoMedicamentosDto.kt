/*
 * Request body for printing a prescription: the attendance, the record, the start time, the
 * medicines and a uuidTentativaGeracao string.
 */
package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import com.fasterxml.jackson.annotation.JsonIgnore
import java.time.Instant

/**
 * The prescription of an attendance to print (or to sign digitally). The user is set by the server, never read from the
 * request.
 */
data class ImpressaoMedicamentosDto(
    var atendimentoId: Long? = null,
    var prontuarioId: Long? = null,
    var atendimentoProfissionalIniciadoEm: Instant? = null,
    var medicamentos: List<MedicamentoToPrintDto>? = null,
    var uuidTentativaGeracao: String? = null,
) {
    /**
     * Jackson never binds this property from JSON and never writes it out.
     */
    @JsonIgnore
    var userPrincipal: UserPrincipal? = null
}
