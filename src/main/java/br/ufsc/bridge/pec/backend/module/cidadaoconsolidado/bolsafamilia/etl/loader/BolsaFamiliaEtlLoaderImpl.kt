/*
 * Adapts this module's citizen, beneficiary and import queries to the BolsaFamiliaEtlLoader
 * interface. loadByCoFatCidadaos maps each given id to a citizen id, fetches vigências for all
 * those citizens in one batch, then maps results back to the given ids. The other two methods
 * delegate to import queries and keep no state between calls.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.bolsafamilia.etl.loader

import br.gov.alnovex.report.etl.loader.api.bolsafamilia.BolsaFamiliaEtlLoader
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.service.AcompanhamentoCidadaosVinculadosService
import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaQuery
import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaVigenteByCidadaoQuery
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaQueryFilter
import br.ufsc.bridge.pec.backend.module.cidadao.command.BeneficiarioBolsaFamiliaByCidadaoIdsQuery
import org.springframework.stereotype.Component
import java.time.Instant

@Component
class BolsaFamiliaEtlLoaderImpl(
  private val acompanhamentoCidadaosVinculadosService: AcompanhamentoCidadaosVinculadosService,
  private val beneficiarioBolsaFamiliaByCidadaoIdsQuery: BeneficiarioBolsaFamiliaByCidadaoIdsQuery,
  private val importacaoBolsaFamiliaVigenteByCidadaoQuery: ImportacaoBolsaFamiliaVigenteByCidadaoQuery,
  private val importacaoBolsaFamiliaQuery: ImportacaoBolsaFamiliaQuery
) : BolsaFamiliaEtlLoader {

  override fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long>): Map<Long, String> {
    val cidadaoIdByFatCidadaoId = acompanhamentoCidadaosVinculadosService.getCidadaoIdByFatCidadaoId(coFatCidadaos)

    // The set removes citizen ids shared by several input ids, so each citizen is queried once.
    val vigenciaByCidadaoId = beneficiarioBolsaFamiliaByCidadaoIdsQuery
      .executeVigencias(cidadaoIdByFatCidadaoId.values.toSet())

    // Ids without a citizen or a vigência are dropped: input [1, 2] where 2 has no citizen yields
    // {1 to its vigência}.
    return coFatCidadaos.mapNotNull { coFatCidadaoPec ->
      val cidadaoId = cidadaoIdByFatCidadaoId[coFatCidadaoPec] ?: return@mapNotNull null
      val vigencia = vigenciaByCidadaoId[cidadaoId] ?: return@mapNotNull null
      coFatCidadaoPec to vigencia
    }.toMap()
  }

  /**
   * Imports with no finish time are skipped, and null is returned when none remain.
   */
  override fun ultimaImportacaoVigente(): Instant? =
    importacaoBolsaFamiliaQuery
      .execute(ImportacaoBolsaFamiliaQueryFilter(vigente = true))
      .mapNotNull { it.dataImportacaoFim }
      .maxOrNull()

  /**
   * Passes desde through unchanged, so the query alone decides what null means.
   */
  override fun loadImportacoesVigentesDesde(desde: Instant?): Map<Long, Instant> =
    importacaoBolsaFamiliaVigenteByCidadaoQuery.execute(desde)
}
