package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.model.vacinacao.LocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina

/**
 * An administration route with the application sites allowed for it.
 */
data class ViaAdmLocalAplicacaoVacinaDto(
    val viaAdministracaoVacina: ViaAdministracaoVacina,
    val locaisAplicacao: List<LocalAplicacaoVacinacao>,
)
