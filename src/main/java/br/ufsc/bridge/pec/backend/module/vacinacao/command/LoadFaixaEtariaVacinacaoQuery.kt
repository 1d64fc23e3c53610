/*
 * Finds the age ranges set by current vaccination rules for one immunobiological, dose and
 * strategy, using the DAO's query factory and the rule's mapped relations rather than raw id
 * columns. All three ids and the absence of versaoMaximaTransport must match.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FaixaEtariaVacinacaoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.FaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QFaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia

import org.springframework.stereotype.Repository

@Repository
class LoadFaixaEtariaVacinacaoQuery(
    private val dao: DAO,
) {

    fun execute(input: FaixaEtariaVacinacaoQueryInput): List<FaixaEtariaVacinacao>? {
        val query = dao.queryFactory()
            .select(QFaixaEtariaVacinacao.faixaEtariaVacinacao)
            .from(QRegraVacinalEstrategia.regraVacinalEstrategia)
            .join(QRegraVacinalEstrategia.regraVacinalEstrategia.faixaEtariaVacinacao(), QFaixaEtariaVacinacao.faixaEtariaVacinacao)
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.imunobiologico().id.eq(input.imunobiologicoId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.doseImunobiologico().id.eq(input.doseId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.estrategiaVacinacao().id.eq(input.estrategiaId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.versaoMaximaTransport.isNull)
        // No distinct is applied, so an age range shared by several matching rules is returned
        // once per rule.
        return query.fetch()
    }

}
