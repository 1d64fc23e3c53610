/*
 * Looks up the vaccination rule for a given immunobiological, dose and strategy, then follows its
 * link to the next rule. It returns the current rule's scheduling days together with the next
 * rule's dose id, acronym and name, all from one query, or null when nothing matches.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamentoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia
import org.springframework.stereotype.Repository

@Repository
class LoadProximaDoseAprazamentoQuery(private val dao: DAO) {

    /**
     * Only rules whose versaoMaximaTransport is null count, and the lowest id wins when several
     * match. The joins are inner, so a rule with no next rule or no next dose yields no row and
     * null.
     */
    fun execute(input: ProximaDoseAprazamentoQueryInput): ProximaDoseAprazamento? {
        // A second alias of the same table lets the next rule be joined to the current one without
        // the two references clashing.
        val qProximaRegraVacinal = QRegraVacinalEstrategia("qProximaRegraVacinal")
        val select = select(ProximaDoseAprazamento::class) {
            // Scheduling days come from the current rule, while every dose field comes from the
            // next one.
            bind(QRegraVacinalEstrategia.regraVacinalEstrategia.diasAprazamento, ProximaDoseAprazamento::diasAprazamento)
            bind(qProximaRegraVacinal.idDoseImunobiologico, ProximaDoseAprazamento::proximaDoseId)
            bind(QDoseImunobiologico.doseImunobiologico.sigla, ProximaDoseAprazamento::proximaDoseSigla)
            bind(QDoseImunobiologico.doseImunobiologico.nome, ProximaDoseAprazamento::proximaDoseNome)
        }

        // Self-join to reach the next rule of the current one and its dose
        return dao.queryFactory()
            .select(select)
            .from(QRegraVacinalEstrategia.regraVacinalEstrategia)
            .join(qProximaRegraVacinal)
            .on(qProximaRegraVacinal.id.eq(QRegraVacinalEstrategia.regraVacinalEstrategia.proximaRegraVacinal().id))
            .join(qProximaRegraVacinal.doseImunobiologico(), QDoseImunobiologico.doseImunobiologico)
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.idImunobiologico.eq(input.imunobiologicoId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.idDoseImunobiologico.eq(input.doseId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.idEstrategiaVacinacao.eq(input.estrategiaId))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.versaoMaximaTransport.isNull())
            .orderBy(QRegraVacinalEstrategia.regraVacinalEstrategia.id.asc())
            .fetchFirst()
    }
}
