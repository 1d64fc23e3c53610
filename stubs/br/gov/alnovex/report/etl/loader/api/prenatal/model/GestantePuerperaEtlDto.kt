// Stand-in for br.gov.alnovex.report.etl.loader.api.prenatal.model.GestantePuerperaEtlDto (the maker's report ETL, served by no registry).
package br.gov.alnovex.report.etl.loader.api.prenatal.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum

import java.time.LocalDate

data class GestantePuerperaEtlDto(
    val dataDesfecho: LocalDate?,
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum,
)
