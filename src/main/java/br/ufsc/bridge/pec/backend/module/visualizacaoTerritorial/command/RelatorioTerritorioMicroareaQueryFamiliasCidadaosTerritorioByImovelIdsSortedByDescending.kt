/*
 * Comparator that puts family members whose cpf or cns equals the family's cpfCnsResponsavel ahead
 * of the rest, and treats every other pair as equal.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.RelatorioFamiliaTerritorioDto

import kotlin.comparisons.compareValues

// mesma logica do RelatorioTerritorioMicroareaQueryFamiliasCidadaosTerritorioSortedByDescending
class RelatorioTerritorioMicroareaQueryFamiliasCidadaosTerritorioByImovelIdsSortedByDescending<T>(
    private val familiaDto: RelatorioFamiliaTerritorioDto
) : Comparator<T> {
    /**
     * Example: if a matches and b does not, the call is compareValues(false, true), which is
     * negative, so a sorts first. If cpfCnsResponsavel is null, members whose cpf or cns is null
     * also match.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (b as CidadaoBasicoDto).cpf == familiaDto.cpfCnsResponsavel || b.cns == familiaDto.cpfCnsResponsavel,
            (a as CidadaoBasicoDto).cpf == familiaDto.cpfCnsResponsavel || a.cns == familiaDto.cpfCnsResponsavel
        )
    }
}
