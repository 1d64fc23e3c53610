/*
 * Helpers shared by the management reports: one adds the "Não informado" option to a list of
 * search results, and the other tests a row against the dimension IDs built by
 * RelatorioGerencialResourceFilterBuilder.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.common

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilterIds
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialResourceContentFilterable
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.lowerCaseRemoveDiacritic
import org.springframework.stereotype.Component

@Component
object RelatorioGerencialUtils {

    /**
     * Returns a copy of items; the caller's list is never changed.
     */
    fun handleAddSpecialItems(items: List<String>, input: String?, mustHasNaoInformado: Boolean = true): List<String> {
        val lowerCaseInput = input?.lowerCaseRemoveDiacritic()
        val naoInformado = "Não informado".lowerCaseRemoveDiacritic()

        return items.toMutableList().also { array ->
            if (lowerCaseInput.isNullOrEmpty()) {
                mustHasNaoInformado.isTrue {
                    array += "Não informado"
                }
            } else {
                mustHasNaoInformado.isTrue {
                    naoInformado?.contains(lowerCaseInput).isTrue {
                        array += "Não informado"
                    }
                }
            }
        }
    }

    fun <T : RelatorioGerencialResourceContentFilterable> checkResourceContentFilter(
        resourceContentFilterIds: RelatorioGerencialResourceContentFilterIds, dto: T
    ): Boolean {
        // A null ID means no limit for that field; for example ufId 3 with all other IDs null
        // accepts any row whose ufId is 3. When cboId is set, the professional must match too:
        // cboId 5 with profissionalId null rejects a row with cboId 5 and profissionalId 7.
        return (resourceContentFilterIds.ufId == null || resourceContentFilterIds.ufId == dto.ufId) && (resourceContentFilterIds.municipioId == null || resourceContentFilterIds.municipioId == dto.municipioId) && (resourceContentFilterIds.equipeId == null || resourceContentFilterIds.equipeId == dto.equipeId) && (resourceContentFilterIds.unidadeSaudeId == null || resourceContentFilterIds.unidadeSaudeId == dto.unidadeSaudeId) && (resourceContentFilterIds.cboId == null ||
                (resourceContentFilterIds.cboId == dto.cboId && resourceContentFilterIds.profissionalId == dto.profissionalId))
    }

}
