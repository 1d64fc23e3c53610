/*
 * Batch loader that hands the whole set of citizen ids to one query command and returns that
 * command's map of Bolsa Família beneficiary data unchanged. Which ids get entries is up to the
 * command.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.cidadao.command.BeneficiarioBolsaFamiliaByCidadaoIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

@Component
class BeneficiarioBolsaFamiliaByCidadaoIdLoader(
    private val query: BeneficiarioBolsaFamiliaByCidadaoIdsQuery,
) : Loader<Long, BeneficiarioBolsaFamiliaDto> {
    override fun execute(keys: Set<Long>): Map<Long, BeneficiarioBolsaFamiliaDto> = query.execute(keys)
}
