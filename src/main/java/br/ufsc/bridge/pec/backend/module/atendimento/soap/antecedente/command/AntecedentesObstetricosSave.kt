/*
 * Records a patient's obstetric history from an input object onto an Antecedente, and logs the
 * changes in an AntecedenteHistorico. execute first calls fillAntecedenteHistorico, which pairs
 * each incoming count with the value still stored on the Antecedente and hands both to
 * AntecedentesItemCreator, gathering whatever history items it produces. Only after that are the
 * stored fields overwritten. Reversing that order would make every comparison see the new value on
 * both sides.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.InformacoesObstetricasInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import org.springframework.stereotype.Component
import java.util.Date

@Component
class AntecedentesObstetricosSave(
    private val antecedenteItemCreator: AntecedentesItemCreator
) {
    /**
     * dataInicioAtendimento becomes the entity's last gestational update time, but only when the
     * history step collected at least one item.
     */
    fun execute(input: InformacoesObstetricasInput, antecedente: Antecedente, historico: AntecedenteHistorico, dataInicioAtendimento: Date) {
        // This call must stay before the assignments below, because it reads the Antecedente's
        // previous values as the "old" side of each comparison.
        fillAntecedenteHistorico(antecedente, input, historico, dataInicioAtendimento)
        // Every numeric count is stored as a String. A null input stays null, so a missing count
        // clears the stored one rather than keeping it; for example, abortos = 2 stores "2", while
        // abortos = null stores null.
        antecedente.gestacoesPrevias = input.gestaPrevias?.toString()
        antecedente.qtAbortos = input.abortos?.toString()
        antecedente.qtPartos = input.partos?.toString()
        antecedente.partosVaginais =input.partosVaginais?.toString()
        antecedente.qtCesareas = input.partosCesareas?.toString()
        antecedente.partosDomiciliares = input.partosDomiciliares?.toString()
        antecedente.nascidosVivos = input.nascidosVivos?.toString()
        antecedente.natimortos = input.natimortos?.toString()
        antecedente.recemNascidosAbaixo = input.recemNascidoAbaixo?.toString()
        antecedente.recemNascidosAcima = input.recemNascidoAcima?.toString()
        antecedente.filhosVivos = input.filhosVivos?.toString()
        antecedente.obitoAntesPrimeiraSemana = input.obitoAntesPrimeiraSemana?.toString()
        antecedente.obitoAposPrimeiraSemana = input.obitoAposPrimeiraSemana?.toString()
        // The outcome is assigned as the object itself, while the history step compares only its
        // descricao.
        antecedente.desfechoUltimaGestacao = input.desfechoUltimaGestacao
    }
    
    fun fillAntecedenteHistorico(antecedente: Antecedente, input: InformacoesObstetricasInput, historico: AntecedenteHistorico, dataInicioAtendimento: Date) {
        // Items are gathered in a local list first, so historico is touched only once, and only if
        // something was produced.
        val antecedenteItens = mutableListOf<AntecedenteItem>()
        // Each call passes the new value as text, the currently stored value, the history, an item
        // type and the shared list. The creator decides whether to append an item to that list.
        antecedenteItemCreator.evaluateAntecedenteItem(input.gestaPrevias?.toString(), antecedente.gestacoesPrevias, historico, AntecedenteTipoItemDbEnum.GESTACAO, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.abortos?.toString(), antecedente.qtAbortos, historico, AntecedenteTipoItemDbEnum.ABORTO, antecedenteItens)
        // The last-pregnancy outcome goes to a separate evaluator and is compared by descricao; if
        // either side is null, null is passed for that side.
        antecedenteItemCreator.evaluateDesfechoUltimaGestacaoItem(input.desfechoUltimaGestacao?.descricao, antecedente.desfechoUltimaGestacao?.descricao, historico, AntecedenteTipoItemDbEnum.DESFECHO_ULTIMA_GESTACAO, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.partos?.toString(), antecedente.qtPartos, historico, AntecedenteTipoItemDbEnum.PARTO, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.partosVaginais?.toString(), antecedente.partosVaginais, historico, AntecedenteTipoItemDbEnum.PARTOS_VAGINAIS, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.partosCesareas?.toString(), antecedente.qtCesareas, historico, AntecedenteTipoItemDbEnum.CESARIA, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.partosDomiciliares?.toString(), antecedente.partosDomiciliares, historico, AntecedenteTipoItemDbEnum.PARTOS_DOMICILIARES, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.nascidosVivos?.toString(), antecedente.nascidosVivos, historico, AntecedenteTipoItemDbEnum.NASCIDOS_VIVOS, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.natimortos?.toString(), antecedente.natimortos, historico, AntecedenteTipoItemDbEnum.NATIMORTOS, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.recemNascidoAbaixo?.toString(), antecedente.recemNascidosAbaixo, historico, AntecedenteTipoItemDbEnum.RECEM_NASCIDO, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.recemNascidoAcima?.toString(), antecedente.recemNascidosAcima, historico, AntecedenteTipoItemDbEnum.RN_ACIMA, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.filhosVivos?.toString(), antecedente.filhosVivos, historico, AntecedenteTipoItemDbEnum.FILHOS_VIVOS, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.obitoAntesPrimeiraSemana?.toString(), antecedente.obitoAntesPrimeiraSemana, historico, AntecedenteTipoItemDbEnum.OBITO_ANTES_PRIMEIRA_SEMANA, antecedenteItens)
        antecedenteItemCreator.evaluateAntecedenteItem(input.obitoAposPrimeiraSemana?.toString(), antecedente.obitoAposPrimeiraSemana, historico, AntecedenteTipoItemDbEnum.OBITO_APOS_PRIMEIRO_SEMANA, antecedenteItens)
        // Appending the items and stamping the update date are grouped together, so the date moves
        // only when the history actually gains items.
        antecedenteItens.isNotEmpty {
            // toList() appends a copy of the local list rather than the list itself.
            historico.itens.addAll(antecedenteItens.toList())
            antecedente.ultimaAtualizacaoGestacional = dataInicioAtendimento
        }
    }
}
