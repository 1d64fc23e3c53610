/*
 * Spring component that checks a meeting-type group input and records field errors on the given
 * Validator instead of throwing. Both checks always run, so one call can report a missing
 * professional and unwanted citizens together.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaInput
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * A meeting group needs at least one professional involved and has no participating citizens.
 */
@Component
class GrupoParticipanteAtividadeColetivaInputReuniaoValidator {

    fun validate(input: GrupoParticipanteAtividadeColetivaInput, errors: Validator<GrupoParticipanteAtividadeColetivaInput>) {
        if (input.lotacoesEnvolvidasIds.isEmpty()) {
            errors.fieldError(GrupoParticipanteAtividadeColetivaInput::lotacoesEnvolvidasIds, MSG_GRUPO_TIPO_REUNIAO_SEM_PROF_ENVOLVIDO)
        }
        // Even a single citizen fails this check for this type.
        if (input.cidadaosParticipantesIds.isNotEmpty()) {
            errors.fieldError(GrupoParticipanteAtividadeColetivaInput::cidadaosParticipantesIds, MSG_GRUPO_TIPO_REUNIAO_CIDADAOS_PARTICIPANTES)
        }
    }
}
