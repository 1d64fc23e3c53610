/*
 * Compares a new antecedent value with the current one and appends one history item when they
 * differ. The caller owns the item list and the history, and persists them later.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem
import br.gov.bradebex.esus.model.res.antecedente.TipoItemAntecedente
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Builds the items of a record's history of antecedents: one item for each value that an attendance changed, holding
 * the new value as text (empty when the value was cleared). The items are saved with their history.
 */
@Component
class AntecedentesItemCreator(private val dao: DAO) {

    fun evaluateAntecedenteItem(
        valorNovo: String?,
        valorAtual: String?,
        historico: AntecedenteHistorico,
        tipo: AntecedenteTipoItemDbEnum,
        itens: MutableList<AntecedenteItem>,
    ) {
        // Null and empty count as equal. For example, novo null with atual "" adds nothing, while
        // novo "" with atual "3" adds an item holding "".
        if (valorNovo.orEmpty() != valorAtual.orEmpty()) {
            itens.add(createAntecedenteItemString(historico, valorNovo.orEmpty(), tipo))
        }
    }

    /**
     * Choice fields are compared by their description text, using the same rule.
     */
    fun evaluateDesfechoUltimaGestacaoItem(
        descricaoNova: String?,
        descricaoAtual: String?,
        historico: AntecedenteHistorico,
        tipo: AntecedenteTipoItemDbEnum,
        itens: MutableList<AntecedenteItem>,
    ) = evaluateAntecedenteItem(descricaoNova, descricaoAtual, historico, tipo, itens)

    /**
     * Linked to its history and type by reference only; it is not persisted here.
     */
    fun createAntecedenteItemString(historico: AntecedenteHistorico, valor: String, tipo: AntecedenteTipoItemDbEnum): AntecedenteItem =
        AntecedenteItem().apply {
            antecedenteHistorico = historico
            tipoItem = dao.getReference(TipoItemAntecedente::class.java, tipo.id)
            valorString = valor
        }
}
