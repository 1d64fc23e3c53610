/*
 * Builds a default profile's resource list from its fixed base set and, only while the
 * ADEQUACAO_PERFIS_ASB_TSB flag is enabled, appends the extra ASB/TSB resources.
 */
package br.ufsc.bridge.pec.backend.module.perfil.padrao

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.AdequacaoPerfisAsbTsbRecursosGetter
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao
import org.springframework.stereotype.Component

@Component
class RecursosPerfilPadraoGetter(
    private val flags: Flags,
) {

    fun get(perfilPadrao: PerfilPadrao): List<Resource> {
        // The base list is copied before appending, so it is never altered; addAll keeps any
        // duplicates.
        val recursos = RecursosByPerfilPadrao.get(perfilPadrao).toMutableList()

        if (flags.isEnabled(FlagPath.ADEQUACAO_PERFIS_ASB_TSB)) {
            recursos.addAll(AdequacaoPerfisAsbTsbRecursosGetter.getRecursos(perfilPadrao))
        }

        return recursos
    }

}
