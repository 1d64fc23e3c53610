// Stand-in for br.gov.alnovex.report.etl.loader.api.bolsafamilia.BolsaFamiliaEtlLoader (the maker's report ETL, served by no registry).
package br.gov.alnovex.report.etl.loader.api.bolsafamilia

import java.time.Instant

/**
 * What the consolidated-citizen ETL reads about Bolsa Família from the application.
 */
interface BolsaFamiliaEtlLoader {

    /**
     * The vigência of each citizen fact id that has one.
     */
    fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long>): Map<Long, String>

    fun ultimaImportacaoVigente(): Instant?

    fun loadImportacoesVigentesDesde(desde: Instant?): Map<Long, Instant>
}
