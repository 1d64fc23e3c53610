/*
 * Comparator over elements that must be CidadaoBasicoDto at runtime, placing those whose cpf or
 * cns equals cpfCnsResponsavel before the other members.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.RelatorioFamiliaTerritorioDto

import kotlin.comparisons.compareValues

// ordem decrescente: o responsavel familiar vem primeiro
class RelatorioTerritorioMicroareaQueryFamiliasCidadaosTerritorioSortedByDescending<T>(
    private val familiaDto: RelatorioFamiliaTerritorioDto
) :
    Comparator<T> {
    /**
     * The arguments are swapped (b, then a) because false sorts below true. Two members of the
     * same kind return 0, so a stable sort keeps their order.
     */
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (b as CidadaoBasicoDto).cpf == familiaDto.cpfCnsResponsavel || b.cns == familiaDto.cpfCnsResponsavel,
            (a as CidadaoBasicoDto).cpf == familiaDto.cpfCnsResponsavel || a.cns == familiaDto.cpfCnsResponsavel
        )
    }
}
