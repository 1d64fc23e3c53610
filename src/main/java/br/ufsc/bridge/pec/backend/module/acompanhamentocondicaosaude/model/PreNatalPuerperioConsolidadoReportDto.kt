package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.AtendimentosPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExamesRealizadosPreNatalConsolidadoDto

import java.time.LocalDate

/**
 * The pregnancy/puerperium columns of a follow-up row, as the paging query reads them from the
 * pregnant/puerperal mart; gestational ages are in days.
 */
data class PreNatalPuerperioConsolidadoReportDto(
    val igEmDiasEco: Int? = null,
    val igEmDiasDum: Int? = null,
    val stAltoRisco: Boolean = false,
    val dtUltimaDum: LocalDate? = null,
    val dtDppCronologica: LocalDate? = null,
    val dtDppEcografica: LocalDate? = null,
    val tpFonteIdadeGestacional: FonteIdadeGestacionalEnum? = null,
    val atendimentos: AtendimentosPreNatalPuerperioConsolidadoDto? = null,
    val examesRealizadosPreNatal: ExamesRealizadosPreNatalConsolidadoDto? = null,
)
