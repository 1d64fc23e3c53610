/*
 * Classifies a family's vulnerability from indicator results recorded for the family and for each
 * of its citizens. All results are pooled and split into present inequivocal, suggestive and
 * scored indicators, and the classification taken from the first two decides which criteria lists,
 * score and grade get filled. Scored criteria come from criteriosPontuadosService, and they, the
 * summed score and the grade exist only under SUGESTIVA; otherwise the lists are empty and score
 * and grade are null. A separate flag marks the outcome as possibly underestimated when any
 * indicator lacked data.
 */
package br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.service

import br.ufsc.bridge.pec.backend.module.graphql.vulnerabilidadefamiliar.model.CriterioPontuadoVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.graphql.vulnerabilidadefamiliar.model.CriteriosVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.graphql.vulnerabilidadefamiliar.model.VulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.ClassificacaoVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.GrauSugestivoVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.IndicadorlVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.ResultadoIndicadorVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.ResultadosIndicadoresVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.model.StatusIndicadorVulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.utils.INDICADORES_INEQUIVOCOS
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.utils.INDICADORES_SUGESTIVOS
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.utils.INDICADORES_PONTUADOS
import br.ufsc.bridge.pec.backend.util.isNotEmpty

import org.springframework.stereotype.Service

@Service
class VulnerabilidadeFamiliarService(
    private val indicadoresService: VulnerabilidadeFamiliarIndicadoresService,
    private val criteriosPontuadosService: VulnerabilidadeFamiliarCriteriosPontuadosService,
) {

    /**
     * Fetches the indicator results for the family and runs the same calculation used for already
     * loaded results.
     */
    fun getVulnerabilidadeFamiliar(familiaId: Long): VulnerabilidadeFamiliar {
        val indicadores = indicadoresService.getIndicadoresVulnerabilidadeFamiliar(familiaId)
        return calculateVulnerabilidadeFamiliar(indicadores)
    }

    fun calculateVulnerabilidadeFamiliar(resultados: ResultadosIndicadoresVulnerabilidadeFamiliar): VulnerabilidadeFamiliar {
        // Family-level and citizen-level results are judged together, so an indicator present for
        // any one citizen counts for the whole family.
        val resultadosTotais = resultados.resultadosIndicadoresFamilia.toList() + resultados.resultadosIndicadoresCidadaos.flatten()

        // Converting to a set collapses an indicator that is present for several citizens into one
        // entry, so its description appears once.
        val resultadosInequivocosPresentes = resultadosTotais
            .filter { INDICADORES_INEQUIVOCOS.contains(it.indicador) && it.status == StatusIndicadorVulnerabilidadeFamiliar.PRESENTE }
            .map { it.indicador }
            .toSet()
        val resultadosSugestivosPresentes = resultadosTotais
            .filter { INDICADORES_SUGESTIVOS.contains(it.indicador) && it.status == StatusIndicadorVulnerabilidadeFamiliar.PRESENTE }
            .map { it.indicador }
            .toSet()
        // No set conversion here, so an indicator present for two citizens is passed on twice to
        // the scored-criteria lookup.
        val resultadosPontuadosPresentes = resultadosTotais
            .filter { INDICADORES_PONTUADOS.contains(it.indicador) && it.status == StatusIndicadorVulnerabilidadeFamiliar.PRESENTE }
            .map { it.indicador }

        // The classification must be computed first because every criteria list and the score
        // below are gated on it.
        val classificacao = getClassificacao(resultadosInequivocosPresentes, resultadosSugestivosPresentes)
        val criteriosPontuados = getCriteriosPontuados(classificacao, resultadosPontuadosPresentes)
        val criteriosInequivocos = getCriteriosInequivocos(classificacao, resultadosInequivocosPresentes)
        val criteriosSugestivos = getCriteriosSugestivos(classificacao, resultadosSugestivosPresentes)
        val escore = sumEscore(classificacao, criteriosPontuados)
        // Grade stays null whenever the score is null, which happens for every classification
        // except SUGESTIVA.
        val grauSugestivo = escore?.let { getGrauSugestivo(it) }
        val classificacaoSubestimada = getClassificacaoSubestimada(resultadosTotais)
        val criterios = CriteriosVulnerabilidadeFamiliar(
            criteriosInequivocos = criteriosInequivocos,
            criteriosSugestivos = criteriosSugestivos,
            criteriosPontuados = criteriosPontuados,
        )
        return VulnerabilidadeFamiliar(
            familiaId = resultados.familiaId,
            classificacao = classificacao,
            criterios = criterios,
            grauSugestivo = grauSugestivo,
            escore = escore,
            classificacaoSubestimada = classificacaoSubestimada,
        )
    }

    /**
     * True if any pooled result has insufficient data, whatever the classification turned out to
     * be; absent results never set it.
     */
    internal fun getClassificacaoSubestimada(resultadosTotais: List<ResultadoIndicadorVulnerabilidadeFamiliar>): Boolean {
        return resultadosTotais.any { it.status == StatusIndicadorVulnerabilidadeFamiliar.DADOS_INSUFICIENTES }
    }

    /**
     * Tiers are checked in order, and the elvis chain falls through to the next only when the
     * previous one yields null. One present inequivocal indicator gives INEQUIVOCA even if
     * suggestive ones exist; with neither present the family is HABITUAL.
     */
    internal fun getClassificacao(
        resultadosInequivocosPresentes: Set<IndicadorlVulnerabilidadeFamiliar>,
        resultadosSugestivosPresentes: Set<IndicadorlVulnerabilidadeFamiliar>,
    ) =
        resultadosInequivocosPresentes.isNotEmpty {
            ClassificacaoVulnerabilidadeFamiliar.INEQUIVOCA
        } ?: resultadosSugestivosPresentes.isNotEmpty {
            ClassificacaoVulnerabilidadeFamiliar.SUGESTIVA
        } ?: ClassificacaoVulnerabilidadeFamiliar.HABITUAL

    /**
     * Only a SUGESTIVA family has its present scored indicators turned into criteria by
     * criteriosPontuadosService; any other classification, or a null from that lookup, yields an
     * empty list.
     */
    internal fun getCriteriosPontuados(
        classificacao: ClassificacaoVulnerabilidadeFamiliar,
        resultadosPontuadosPresentes: List<IndicadorlVulnerabilidadeFamiliar>,
    ) = if (classificacao == ClassificacaoVulnerabilidadeFamiliar.SUGESTIVA) {
        resultadosPontuadosPresentes
    } else {
        null
    }?.let {
        criteriosPontuadosService.getCriteriosPontuados(it)
    } ?: emptyList()

    /**
     * Descriptions are listed only under INEQUIVOCA, and the list is empty otherwise.
     */
    internal fun getCriteriosInequivocos(
        classificacao: ClassificacaoVulnerabilidadeFamiliar,
        resultadosInequivocosPresentes: Set<IndicadorlVulnerabilidadeFamiliar>,
    ) = if (classificacao == ClassificacaoVulnerabilidadeFamiliar.INEQUIVOCA) {
        resultadosInequivocosPresentes.map { it.descricao }
    } else {
        null
    } ?: emptyList()

    /**
     * Descriptions are listed only under SUGESTIVA, so a family that is INEQUIVOCA reports no
     * suggestive criteria even if some are present.
     */
    internal fun getCriteriosSugestivos(
        classificacao: ClassificacaoVulnerabilidadeFamiliar,
        resultadosSugestivosPresentes: Set<IndicadorlVulnerabilidadeFamiliar>,
    ) = if (classificacao == ClassificacaoVulnerabilidadeFamiliar.SUGESTIVA) {
        resultadosSugestivosPresentes.map { it.descricao }
    } else {
        null
    } ?: emptyList()

    /**
     * Adds up each criterion's resultado, so criteria scoring 3 and 4 give an escore of 7; an
     * empty list under SUGESTIVA gives 0, not null.
     */
    internal fun sumEscore(
        classificacao: ClassificacaoVulnerabilidadeFamiliar,
        criteriosPontuados: List<CriterioPontuadoVulnerabilidadeFamiliar>,
    ) = if (classificacao == ClassificacaoVulnerabilidadeFamiliar.SUGESTIVA) {
        criteriosPontuados.sumOf { it.resultado }
    } else {
        null
    }

    /**
     * Maps the score to a grade in fixed bands: 3 is HABITUAL, 6 is BAIXA, 7 is MEDIA, and 9 or
     * more falls to MAXIMA.
     */
    internal fun getGrauSugestivo(escore: Int) = when {
        escore in 0..4 -> GrauSugestivoVulnerabilidadeFamiliar.HABITUAL
        escore in 5..6 -> GrauSugestivoVulnerabilidadeFamiliar.BAIXA
        escore in 7..8 -> GrauSugestivoVulnerabilidadeFamiliar.MEDIA
        else -> GrauSugestivoVulnerabilidadeFamiliar.MAXIMA
    }

}
