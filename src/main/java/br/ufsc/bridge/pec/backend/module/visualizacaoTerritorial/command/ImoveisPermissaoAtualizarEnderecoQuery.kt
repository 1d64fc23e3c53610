/*
 * Reports, for one microarea input, the total number of domiciles next to how many of them can
 * have their address updated. Both numbers count distinct domicile ids from the query builders of
 * ImoveisLogradouroQuery and ImoveisAtualizacaoQuery.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TotalImoveisPermissao
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio

import org.springframework.stereotype.Component

@Component
class ImoveisPermissaoAtualizarEnderecoQuery(
    private val imoveisLogradouroQuery: ImoveisLogradouroQuery,
    private val imoveisAtualizacaoQuery: ImoveisAtualizacaoQuery
) {

    /**
     * The updatable query is the base query plus extra joins and filters, so its count cannot
     * exceed the total. countDistinct keeps the animal join from inflating either number.
     */
    fun execute(input: TerritorioMicroareaQueryInput): TotalImoveisPermissao {
        val imoveisPermissao = imoveisAtualizacaoQuery
            .query(input)
            .select(QCdsDomicilio.cdsDomicilio.id.countDistinct())
            .fetchOne()

        val totalImoveis = imoveisLogradouroQuery
            .query(input)
            .select(QCdsDomicilio.cdsDomicilio.id.countDistinct())
            .fetchOne()

        // The total goes first and the updatable count second.
        return TotalImoveisPermissao(totalImoveis, imoveisPermissao)
    }

}
