/*
 * Formats the print columns of the active vaccination search. Phones are masked by MaskUtils, and
 * any that end up null or blank are skipped. Doses are joined with "<br/>", one per printed line,
 * and in the Covid-19 view the application date is written as zero-padded day/month/year, so the
 * fifth of March prints "05/03" followed by the year. An empty result falls back to
 * NAO_PREENCHIDO_STR.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common

import br.ufsc.bridge.pec.backend.common.util.MaskUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.NAO_PREENCHIDO_STR
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model.TipoFaixaEtariaEnum
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.FaixaEtariaInput
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum

/**
 * Text of the active vaccination search's print columns. A missing value is written as "-".
 */
object BuscaAtivaVacinacaoFormatter {

    /**
     * The citizen's phones that are filled in, masked and separated by " | ".
     */
    fun formatTelefone(telefoneResidencial: String?, telefoneCelular: String?, telefoneContato: String?): String =
        listOf(telefoneResidencial, telefoneCelular, telefoneContato)
            .mapNotNull { MaskUtils.maskTelefone(it)?.takeIf { telefone -> telefone.isNotBlank() } }
            .joinToString(" | ")
            .ifEmpty { NAO_PREENCHIDO_STR }

    /**
     * One line per vaccine and dose: "Nome - SIGLA"; in the Covid-19 view, the application date
     * follows, when there is one.
     */
    fun formatImunoDoseColumn(imunoDoses: List<BuscaAtivaVacinaImunoDto>, tipo: TipoVisualizacaoBuscaAtivaVacinacaoEnum): String =
        imunoDoses.joinToString("<br/>") { dose ->
            val aplicacao = dose.dataAplicacaoVacina
                ?.takeIf { tipo == TipoVisualizacaoBuscaAtivaVacinacaoEnum.COVID_19 }
                ?.let { " (${it.dayOfMonth.toString().padStart(2, '0')}/${it.monthValue.toString().padStart(2, '0')}/${it.year})" }
                .orEmpty()
            "${dose.nome} - ${dose.siglaDose}$aplicacao"
        }.ifEmpty { NAO_PREENCHIDO_STR }

    /**
     * Prints the group's own descricao as it is.
     */
    fun formatGrupoAlvo(grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum): String = grupoAlvo.descricao

    /**
     * "De 2 a 5 anos", "A partir de 2 anos", "Até 5 anos", in the range's unit (years when none is
     * given); "Todas" without bounds.
     */
    fun formatFaixaEtaria(faixaEtaria: FaixaEtariaInput?): String {
        // A null range, or a range with no unit, counts in years.
        val unidade = when (faixaEtaria?.tipoFaixaEtaria ?: TipoFaixaEtariaEnum.ANOS) {
            TipoFaixaEtariaEnum.ANOS -> "anos"
            TipoFaixaEtariaEnum.MESES -> "meses"
            TipoFaixaEtariaEnum.SEMANAS -> "semanas"
            TipoFaixaEtariaEnum.DIAS -> "dias"
        }
        val minima = faixaEtaria?.idadeMinima
        val maxima = faixaEtaria?.idadeMaxima
        // Both bounds set gives, for example, min 2 and max 5 in MESES as "De 2 a 5 meses". A
        // bound of 0 is not null and is still printed.
        return when {
            minima != null && maxima != null -> "De $minima a $maxima $unidade"
            minima != null -> "A partir de $minima $unidade"
            maxima != null -> "Até $maxima $unidade"
            else -> "Todas"
        }
    }
}
