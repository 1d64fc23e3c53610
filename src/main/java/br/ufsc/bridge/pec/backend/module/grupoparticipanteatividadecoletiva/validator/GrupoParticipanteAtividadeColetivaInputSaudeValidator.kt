/*
 * Spring component that validates a health-type group input against the database and adds at most
 * one error per call. It first requires both lists to be non-empty, then loads the listed citizens
 * and reports only the first broken rule, in the order existence or activity, death, missing
 * documents.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import org.springframework.stereotype.Component

/**
 * A health group needs at least one professional involved and one participating citizen; each
 * citizen must exist, be active, be alive and have a CPF or CNS.
 */
@Component
class GrupoParticipanteAtividadeColetivaInputSaudeValidator(private val dao: DAO) {

    fun validate(input: GrupoParticipanteAtividadeColetivaInput, errors: Validator<GrupoParticipanteAtividadeColetivaInput>) {
        if (input.lotacoesEnvolvidasIds.isEmpty() || input.cidadaosParticipantesIds.isEmpty()) {
            errors.error(MSG_GRUPO_TIPO_SAUDE_SEM_PROF_E_OU_SEM_CIDADAO_ENVOLVIDOS)
            // Returning here skips the citizen query, so an empty id list never reaches the IN
            // clause.
            return
        }

        val cidadaos = dao.queryFactory()
            .selectFrom(QCidadao.cidadao)
            .where(QCidadao.cidadao.id.`in`(input.cidadaosParticipantesIds))
            .fetch()
        val mensagem = when {
            // A size mismatch means some id matched no row, e.g. ids 1, 2, 3 loading only 1 and 2;
            // a null ativo also counts as inactive.
            cidadaos.size != input.cidadaosParticipantesIds.size || cidadaos.any { it.ativo != true } ->
                MSG_CIDADAOS_PARTICIPANTES_INATIVOS_INEXISTENTES
            cidadaos.any { it.faleceu == true } -> MSG_CIDADAO_ADICIONADO_FALECIDO
            cidadaos.any { it.cpf.isNullOrBlank() && it.cns.isNullOrBlank() } -> MSG_CIDADAO_SEM_CPF_CNS
            else -> null
        }
        mensagem?.let { errors.fieldError(GrupoParticipanteAtividadeColetivaInput::cidadaosParticipantesIds, it) }
    }
}
