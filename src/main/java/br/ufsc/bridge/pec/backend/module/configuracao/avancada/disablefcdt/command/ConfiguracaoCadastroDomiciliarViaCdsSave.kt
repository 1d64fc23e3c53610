/*
 * Writes the cadastroDomiciliarViaCdsHabilitado flag into the shared Configuracao. Auditing is
 * added by the service that calls execute.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoCadastroDomiciliarViaCdsSave(
    private val configuracao: Configuracao
) {
    fun execute(habilitado: Boolean) {
        configuracao.set(Configuracao.cadastroDomiciliarViaCdsHabilitado, habilitado)
    }
}
