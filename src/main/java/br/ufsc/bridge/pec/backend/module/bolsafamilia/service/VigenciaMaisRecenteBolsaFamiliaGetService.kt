/*
 * Finds the finalized import with the greatest vigencia for a locality, bypassing the query cache.
 * It returns that import's id and vigencia, or null when the locality has none.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.service

import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaQuery
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaQueryFilter
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.VigenciaBolsaFamiliaDto
import br.ufsc.bridge.pec.model.enums.StatusImportacaoBolsaFamiliaEnum

import org.springframework.stereotype.Service

@Service
class VigenciaMaisRecenteBolsaFamiliaGetService(private val query: ImportacaoBolsaFamiliaQuery) {

    fun execute(localidadeId: Long?): VigenciaBolsaFamiliaDto? {
        val filter = ImportacaoBolsaFamiliaQueryFilter(
            localidadeId = localidadeId,
            status = StatusImportacaoBolsaFamiliaEnum.FINALIZADO,
            ignorarCache = true
        )
        val importacaoComVigenciaMaisRecenteByLocalidade = query.execute(filter)
        if (importacaoComVigenciaMaisRecenteByLocalidade.isNotEmpty()) {
            // Sorting is by the vigencia field's natural order and the sort is stable, so among
            // imports with equal vigencia the first one the query returned wins.
            val importacaoBolsaFamilia = importacaoComVigenciaMaisRecenteByLocalidade
                .sortedByDescending { it.vigencia }[0]
            return VigenciaBolsaFamiliaDto(
                importacaoId = importacaoBolsaFamilia.id,
                vigencia = importacaoBolsaFamilia.vigencia,
            )
        }
        return null
    }
}
