// Stand-in for br.gov.alnovex.report.etl.loader.api.prenatal.AlturaUterinaEtlLoader (the maker's report ETL, served by no registry).
package br.gov.alnovex.report.etl.loader.api.prenatal

import java.time.LocalDate

/**
 * What the consolidated-citizen ETL reads about uterine-height measurements from the application.
 */
interface AlturaUterinaEtlLoader {

    fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long?>): Map<Long, List<LocalDate>>
}
