package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.util

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaDbEnum
import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum
import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.PerguntaRespostaLinhaDto

/**
 * Objeto utilitário para o processamento e formatação de dados de rastreamento de câncer para impressão.
 */
object RastreioCancerImpressaoUtils {


    /**
     * Formata a resposta de um [RastreioCancerInputDto] em uma string legível para o usuário.
     *
     * @param item O objeto de entrada [RastreioCancerInputDto] que contém a pergunta e a resposta.
     * @return Uma string formatada representando a resposta à pergunta.
     */
    fun formatResposta(item: RastreioCancerInputDto): String {

            // Precedence is non-empty options, then descricao, then data, then an empty string. An
            // empty option list falls through like null.
            return item.opcoes?.takeIf { it.isNotEmpty() }
                ?.joinToString(", ") { opcao: RastreioCancerPerguntaOpcaoEnum -> opcao.descricao }
            ?: item.descricao
            ?: item.data?.format(
                if (item.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_CITO_01_04) {
                    // Only PERGUNTA_CITO_01_04 shows month and year; every other date is formatted
                    // in full.
                    DateUtils.MONTH_YEAR_FORMAT
                } else {
                    DateUtils.PT_BR_DATE_FORMATTER
                }
            )
            ?: ""
    }

    /**
     * Converte uma lista de [RastreioCancerInputDto] em uma lista de [PerguntaRespostaLinhaDto].
     */
    fun toPares(
        items: List<RastreioCancerInputDto>,
        formatPergunta: (RastreioCancerPerguntaDbEnum) -> String = { it.descricao.replace("?", "") }
    ): List<PerguntaRespostaLinhaDto> {
        // Items are laid out two per row, left then right. An odd count leaves the last row's
        // right question and answer null; for example, 5 items give 3 rows and the third has only
        // a left side.
        return items.chunked(2).map { chunk ->
            PerguntaRespostaLinhaDto(
                perguntaEsquerda = formatPergunta(chunk[0].pergunta),
                respostaEsquerda = formatResposta(chunk[0]),
                perguntaDireita = chunk.getOrNull(1)?.pergunta?.let { formatPergunta(it) },
                respostaDireita = chunk.getOrNull(1)?.let { formatResposta(it) }
            )
        }
    }

    /**
     * Versão de [toPares] que mantém apenas os itens cujas perguntas estão em [ordem], ordenados conforme essa lista.
     */
    fun toParesOrdenado(
        items: List<RastreioCancerInputDto>,
        ordem: List<RastreioCancerPerguntaDbEnum>,
        formatPergunta: (RastreioCancerPerguntaDbEnum) -> String = { it.descricao.replace("?", "") }
    ): List<PerguntaRespostaLinhaDto> {
        val itensFiltrados = items.filter { item ->
            ordem.contains(item.pergunta)
        }
        // The sort is stable, so items sharing a question keep their input order. Items whose
        // question is absent from ordem were already dropped.
        return toPares(itensFiltrados.sortedBy { ordem.indexOf(it.pergunta) }, formatPergunta)
    }
}
