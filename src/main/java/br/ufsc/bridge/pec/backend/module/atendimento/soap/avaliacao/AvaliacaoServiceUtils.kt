/*
 * Decides whether an evaluated problem or condition input should be saved, using check DTOs loaded
 * for the inputs that carry an id. Callers first build the map with
 * loadProblemaCondicaoCheckDtoMap and then pass it to shouldSaveProblemaInput for each input. The
 * comparison applies only when isObservacao is true. Inputs flagged incluirListaProblemas are
 * rejected only when they repeat the last evolution recorded by the same professional. Other
 * inputs are rejected when their cid, ciap and note match any loaded evolution.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query.ProblemaCondicaoCheckDtoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaCondicaoCheckDto
import br.ufsc.bridge.pec.backend.util.isNotEmpty

import org.springframework.stereotype.Component

@Component
class AvaliacaoServiceUtils(
    private val problemaCondicaoCheckDtoQuery: ProblemaCondicaoCheckDtoQuery,
) {

    fun loadProblemaCondicaoCheckDtoMap(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>,
        prontuarioGrupoId: Long,
    ): Map<Long, ProblemaCondicaoCheckDto> {
        // Inputs without an id drop out here, so inputs with ids 5, null and 7 yield [5, 7].
        val problemaCondicaoId: List<Long> = problemasCondicoesAvaliadas
            .mapNotNull(AvaliacaoProblemaInput::id)

        // When isNotEmpty yields null, the elvis fallback returns an empty map instead.
        return problemaCondicaoId
            .isNotEmpty{
                problemaCondicaoCheckDtoQuery.execute(it, prontuarioGrupoId)
            } ?: emptyMap()
    }

    fun shouldSaveProblemaInput(
        input: AvaliacaoProblemaInput,
        dtoMap: Map<Long, ProblemaCondicaoCheckDto>,
        isObservacao: Boolean,
        atendimentoProfissionalId: Long,
    ) : Boolean {
        // Outside observation mode every input is saved without any comparison.
        if (isObservacao) {
            // This lookup gives null when input.id is null or was not returned by the query.
            val problemaCondicaoCheckDto = dtoMap[input.id]

            // This map collects the evolutions of all loaded DTOs, not only this input's, keyed by
            // evolution id. If two DTOs share an evolution id, the later one wins.
            val evolucoes = dtoMap
                .values
                .map { it.evolucaoAvaliacaoCiapCid }
                .associateBy { evolucaoAvaliacaoCiapCid -> evolucaoAvaliacaoCiapCid.id }

            if (!checkProblemaECondicoesRepeatedAtEdit(
                input,
                problemaCondicaoCheckDto,
                evolucoes,
                atendimentoProfissionalId
            )) {
                return false
            }
        }

        return true
    }

    internal fun checkProblemaECondicoesRepeatedAtEdit(
        input: AvaliacaoProblemaInput,
        problemaCondicaoCheckDto: ProblemaCondicaoCheckDto? = null,
        evolucoes: Map<Long, EvolucaoAvaliacaoCiapCid>,
        atendimentoProfissionalId: Long
    ) : Boolean {

        // Inputs kept on the problem list are always saved when new, meaning their id is null.
        // Existing ones are saved unless the last evolution belongs to the same professional and
        // holds identical data.
        if (input.incluirListaProblemas) {

            if (input.id != null) {

                // Verifica se o prof que atendeu pela ultima vez é o mesmo que está tentando fazer a nova inserção.
                if (problemaCondicaoCheckDto?.ultimaEvolucao?.atendimentoProfissional?.id == atendimentoProfissionalId) {
                    return isInputNotEqualToProblema(input, problemaCondicaoCheckDto)
                }

                return true
            }

            return true
        }

        // Inputs not kept on the list are saved only if no evolution matches them. For example, an
        // input with cid 10, no ciap and note "x" is rejected by an evolution with the same three
        // values.
        return evolucoes.values.none { evolucaoAvaliacaoCiapCidl ->
            isInputEqualToEvolucaoAvaliacaoCiapCid(input, evolucaoAvaliacaoCiapCidl) }
    }

    internal fun isInputNotEqualToProblema(
        input: AvaliacaoProblemaInput,
        dto: ProblemaCondicaoCheckDto?,
    ): Boolean {

        // All eight fields must match to return false. A null dto or a null last evolution always
        // returns true, so the input counts as different.
        if (
            dto?.ultimaEvolucao != null &&
            input.dataInicio == dto.ultimaEvolucao.dataInicio &&
            input.dataFim == dto.ultimaEvolucao.dataFim &&
            input.situacao === dto.ultimaEvolucao.situacao &&
            input.observacao == dto.ultimaEvolucao.observacao &&
            input.ciapId == dto.problema?.ciap?.id &&
            input.cidId == dto.problema?.cid10?.id &&
            input.descricaoOutroProblemaEvoluir == dto.problema?.descricaoOutro
        ) {
            return false
        }

        return true
    }

    internal fun isInputEqualToEvolucaoAvaliacaoCiapCid(
        input: AvaliacaoProblemaInput,
        evolucaoAvaliacaoCiapCid: EvolucaoAvaliacaoCiapCid?
    ): Boolean {
        // A null evolution never matches. A null cid or ciap on both sides counts as equal.
        return evolucaoAvaliacaoCiapCid != null &&
            input.cidId == evolucaoAvaliacaoCiapCid.cid10?.id &&
            input.ciapId == evolucaoAvaliacaoCiapCid.ciap?.id &&
            input.observacao == evolucaoAvaliacaoCiapCid.nota
    }
}
