// Stand-in for br.gov.alnovex.report.etl.loader.api.prenatal.GestantePuerperaEtlLoader (the maker's report ETL, served by no registry).
package br.gov.alnovex.report.etl.loader.api.prenatal

import br.gov.alnovex.report.etl.loader.api.prenatal.model.GestantePuerperaEtlDto

/**
 * What the consolidated-citizen ETL reads about pregnancies from the application.
 */
interface GestantePuerperaEtlLoader {

    fun loadByCoFatCidadaos(coFatCidadaos: Collection<Long?>): Map<Long, GestantePuerperaEtlDto>
}
