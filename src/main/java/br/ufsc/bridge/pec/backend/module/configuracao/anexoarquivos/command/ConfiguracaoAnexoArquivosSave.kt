/*
 * Writes the attached-files switch and folder into the installation configuration, and sets a
 * separate flag recording that attaching was turned on.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import org.springframework.stereotype.Component

@Component
class ConfiguracaoAnexoArquivosSave(
    private val configuracao: Configuracao
) {
    /**
     * Turning attaching on is remembered for good: once on, the installation has had attached files.
     */
    fun execute(habilitado: Boolean, diretorio: String) {
        // Both values are written on every call, so turning attaching off also replaces the stored
        // folder.
        configuracao.set(Configuracao.anexoArquivosHabilitado, habilitado)
        configuracao.set(Configuracao.anexoArquivosDiretorio, diretorio)
        if (habilitado) {
            configuracao.set(Configuracao.anexoArquivosJaHabilitado, true)
        }
    }
}
