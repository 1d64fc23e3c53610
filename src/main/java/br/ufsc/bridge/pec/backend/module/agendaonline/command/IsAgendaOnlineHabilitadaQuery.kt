/*
 * Online scheduling counts as enabled only when the authorization setting exists and is not blank.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.backend.config.Configuracao

import org.springframework.stereotype.Repository

@Repository
class IsAgendaOnlineHabilitadaQuery(private val configuracao: Configuracao) {

    fun execute(): Boolean {
        return configuracao[Configuracao.autorizacaoAgendamentoOnline]?.isNotBlank() ?: false
    }

}
